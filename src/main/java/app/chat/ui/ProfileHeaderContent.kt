/*
 * Renders a tappable profile header row with a person icon, a caption above the current username,
 * and a trailing chevron. Tapping anywhere in the row sets the shared state to the integer 1. The
 * state is typed Any?, so the code that reads it must compare against that integer.
 */
package app.chat.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.content.ComposeHelpers
import com.jaltator.lxrj.data.ChatClient

@Composable
fun ProfileHeaderContent(state: MutableState<Any?>) {
    Row(
        modifier = Modifier
            .padding(horizontal = 16.dp, vertical = 14.dp)
            .clickable { state.value = 1 },
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            Icons.Default.Person,
            contentDescription = null,
            modifier = Modifier.size(22.dp),
            tint = AppTheme.secondaryColor
        )
        Spacer(Modifier.width(14.dp))
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top
        ) {
            Text("用户名", fontSize = 12.sp, color = AppTheme.textColor)
            Text(
                ChatClient.username,
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold,
                color = AppTheme.onSurfaceColor,
                modifier = Modifier.padding(top = 2.dp)
            )
        }
        Icon(
            ComposeHelpers.chevronRightIcon(),
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = AppTheme.textColor
        )
    }
}

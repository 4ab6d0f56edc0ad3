/*
 * Renders a tappable settings row for the account email: a mail icon, a two-line caption and value
 * column, and a trailing chevron. The value comes from ChatClient.myEmail each time the row
 * composes, with a fixed placeholder when it is empty. For example, an empty myEmail shows "未绑定"
 * (not bound). Taps go to a ClickHandler built from the fixed code 11 and the MutableState passed
 * to the constructor. The row itself neither reads nor writes that state.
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
import androidx.compose.material.icons.filled.Email
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.content.chevronRightIcon
import com.jaltator.lxrj.data.ChatClient

/**
 * The state is only handed on to the click handler and is never read here.
 */
class EmailBindingRow(private val state: MutableState<Boolean>) {

    @Composable
    fun invoke() {
        // Padding comes before clickable in the chain, so the tap target and its ripple cover only
        // the inner area, not the 16 by 14 dp margin.
        Row(
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 14.dp)
                .clickable(onClick = ClickHandler(11, state)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A null contentDescription marks both icons as decorative for accessibility services.
            Icon(
                Icons.Default.Email,
                contentDescription = null,
                modifier = Modifier.size(22.dp),
                tint = AppTheme.secondaryColor
            )
            Spacer(Modifier.width(14.dp))
            // Weight 1f gives this column all the width left after the two icons and the spacer,
            // which pushes the chevron to the trailing edge.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top
            ) {
                Text(
                    "绑定邮箱",
                    color = AppTheme.outlineColor,
                    fontSize = 12.sp
                )
                // Shows the bound address, or a placeholder when none is set
                Text(
                    ChatClient.myEmail.takeIf { it.isNotEmpty() } ?: "未绑定",
                    color = AppTheme.onSurfaceColor,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.padding(top = 2.dp)
                )
            }
            Icon(
                chevronRightIcon(Icons),
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = AppTheme.outlineColor
            )
        }
    }
}

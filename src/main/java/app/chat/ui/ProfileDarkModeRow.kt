/*
 * Builds one settings row with a dark-mode icon, a weighted text column that fills the remaining
 * width and holds the click target, and a trailing chevron. The row passes darkModeState only to
 * the click handler and never reads its value itself.
 */
package app.chat.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DarkMode
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.content.chevronRightIcon

internal class ProfileDarkModeRow(val darkModeState: MutableState<Boolean>) : (@Composable () -> Unit) {
@Composable
override fun invoke() {
    Row(
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            imageVector = Icons.Default.DarkMode,
            contentDescription = null,
            modifier = Modifier.size(22.dp),
            tint = AppTheme.secondaryColor
        )
        Spacer(Modifier.width(14.dp))
        // Only this column is clickable, so taps on either icon or on the spacer do nothing.
        // remember has no keys, so the ClickHandler built on first composition keeps the
        // darkModeState it was given, even if a later instance passes a different state.
        Column(modifier = Modifier.weight(1f).clickable(onClick = remember { ClickHandler(8, darkModeState) })) {
            Text("深色模式", fontSize = 15.sp, fontWeight = FontWeight.Medium, color = AppTheme.onSurfaceColor)
            Text("切换界面主题", fontSize = 11.sp, color = AppTheme.textColor, modifier = Modifier.padding(top = 2.dp))
        }
        // Because the column takes the weight, the chevron sits at the end of the row.
        Icon(
            imageVector = chevronRightIcon(Icons.Default),
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = AppTheme.textColor
        )
    }
}
}

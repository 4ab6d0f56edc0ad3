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
import androidx.compose.material.icons.filled.Circle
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

import app.content.ComposeHelpers

/**
 * Settings row with a status icon, the title "online status" and a subtitle. Tapping the text
 * column runs a handler bound to visible.
 */
class OnlineStatusRow(val visible: MutableState<Boolean>) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Padding is 16dp horizontal and 14dp vertical; the 14dp also separates icon and text.
        Row(Modifier.padding(horizontal = 16.dp, vertical = 14.dp), verticalAlignment = Alignment.CenterVertically) {
            // The status icon is a 22dp filled circle in the secondary colour.
            Icon(Icons.Default.Circle, null, Modifier.size(22.dp), tint = AppTheme.getSecondaryColor())
            Spacer(Modifier.width(14.dp))
            // This value is remembered with no key, so it is created once and keeps the first
            // visible state passed in. Only the weighted column is clickable. The row's padding and
            // the status icon before the column do not respond to taps.
            Column(Modifier.weight(1f).clickable(onClick = remember { ClickHandler(14, visible) }), verticalArrangement = Arrangement.Top) {
                Text("在线状态", color = AppTheme.getOnSurfaceColor(), fontSize = 15.sp, fontWeight = FontWeight.Medium)
                // The subtitle sits 2dp below the title at 11sp and reads "set your visibility to
                // others".
                Text("设置对其他人的可见状态", Modifier.padding(top = 2.dp), color = AppTheme.getTextColor(), fontSize = 11.sp)
            }
            // The trailing chevron is 20dp and uses the same text colour as the subtitle.
            Icon(ComposeHelpers.chevronRightIcon(Icons), null, Modifier.size(20.dp), tint = AppTheme.getTextColor())
        }
    }
}

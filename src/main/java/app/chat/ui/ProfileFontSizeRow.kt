/*
 * Builds a settings row with an icon, a two-line label and a trailing chevron. Only the label
 * column reacts to taps; the icons and spacer do not. The tap goes to a ClickHandler that is given
 * the caller's MutableState<Boolean>, so that state is the only link between this row and the rest
 * of the screen. Colors come from AppTheme: secondary for the leading icon, on-surface for the
 * title, and outline for the subtitle and chevron.
 */
package app.chat.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.filled.FormatSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

class ProfileFontSizeRow(private val state: MutableState<Boolean>) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Row(
            modifier = androidx.compose.ui.Modifier.padding(horizontal = 16.dp, vertical = 14.dp),
            verticalAlignment = androidx.compose.ui.Alignment.CenterVertically
        ) {
            androidx.compose.material3.Icon(
                imageVector = androidx.compose.material.icons.Icons.Default.FormatSize,
                contentDescription = null,
                modifier = androidx.compose.ui.Modifier.size(22.dp),
                tint = AppTheme.getSecondaryColor()
            )
            // This 14dp gap separates the icon from the text column.
            androidx.compose.foundation.layout.Spacer(modifier = androidx.compose.ui.Modifier.width(14.dp))
            // remember creates the ClickHandler on first composition and reuses that same instance
            // on every later recomposition. weight(1f) makes the column fill the space between the
            // two icons, so the tap area covers that whole middle span.
            androidx.compose.foundation.layout.Column(
                modifier = androidx.compose.ui.Modifier.weight(1f).clickable(onClick = remember { ClickHandler(10, state) }),
                verticalArrangement = androidx.compose.foundation.layout.Arrangement.Top
            ) {
                androidx.compose.material3.Text(
                    text = "字体大小",
                    color = AppTheme.getOnSurfaceColor(),
                    fontSize = 15.sp,
                    fontWeight = androidx.compose.ui.text.font.FontWeight.Medium
                )
                // The 2dp top padding sets the subtitle just under the title.
                androidx.compose.material3.Text(
                    text = "调节聊天文字大小",
                    modifier = androidx.compose.ui.Modifier.padding(top = 2.dp),
                    color = AppTheme.getOutlineColor(),
                    fontSize = 11.sp
                )
            }
            // The chevron is decorative and has no click handler.
            androidx.compose.material3.Icon(
                imageVector = app.content.chevronRightIcon(),
                contentDescription = null,
                modifier = androidx.compose.ui.Modifier.size(20.dp),
                tint = AppTheme.getOutlineColor()
            )
        }
    }
}

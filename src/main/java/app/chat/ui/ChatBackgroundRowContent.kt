/*
 * Draws one settings row: a wallpaper icon, a title and subtitle about the chat background, and a
 * trailing chevron, all laid out in a padded, vertically centred Row. The class is itself the
 * composable lambda, so callers pass an instance wherever content is expected. Taps reach
 * visibleState only through the click handler built on it.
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
import androidx.compose.material.icons.filled.Wallpaper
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

class ChatBackgroundRowContent(
    private val visibleState: MutableState<Boolean>
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        Row(
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 14.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                imageVector = Icons.Default.Wallpaper,
                contentDescription = null,
                modifier = Modifier.size(22.dp),
                tint = AppTheme.secondaryColor
            )
            Spacer(Modifier.width(14.dp))
            // remember keeps one handler instance across recompositions, so clickable is not
            // handed a new lambda each time; the handler is built from visibleState with variant
            // 9.
            val onClick = remember { StateSetterLambda(9, visibleState) }
            // Only this column is clickable, so taps on the icons or padding do nothing, while
            // weight(1f) stretches it over the free width and pushes the chevron to the far end.
            Column(modifier = Modifier.weight(1f).clickable(onClick = onClick)) {
                Text("聊天背景", color = AppTheme.onSurfaceColor, fontSize = 15.sp, fontWeight = FontWeight.Medium)
                Text("设置聊天页面背景图", color = AppTheme.outlineColor, fontSize = 11.sp, modifier = Modifier.padding(top = 2.dp))
            }
            Icon(imageVector = ComposeHelpers.chevronRightIcon(Icons), contentDescription = null, modifier = Modifier.size(20.dp), tint = AppTheme.outlineColor)
        }
    }
}

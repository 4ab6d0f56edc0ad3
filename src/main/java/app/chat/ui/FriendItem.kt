/*
 * Renders one friend as a row with an avatar, a bold name, an optional one-line preview of the
 * last message and a fixed hint label. A long press runs StateUpdateAction with the friend,
 * menuState and code 5, and a plain tap runs NoOpAction.noOpOne.
 */
package app.chat.ui

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.content.StateUpdateAction
import com.jaltator.lxrj.data.FriendInfo

class FriendItem(val friend: FriendInfo, val menuState: MutableState<*>) {
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    operator fun invoke() {
        // Keyed on friend, so the action is rebuilt when a different friend is shown and kept
        // across recompositions of the same friend. A change to menuState alone does not rebuild
        // it.
        val onLongClick = remember(friend) { StateUpdateAction(friend, menuState, 5) }
        Row(Modifier.combinedClickable(onLongClick = onLongClick, onClick = NoOpAction.noOpOne).padding(horizontal = 13.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically) {
            circleAvatar(friend.username, friend.avatar, 46.dp)
            Spacer(Modifier.width(13.dp))
            // The weight gives this column all width left after the avatar and hint, so long text
            // is squeezed before the trailing label is.
            Column(Modifier.weight(1f)) {
                Text(friend.username, color = AppTheme.getOnSurfaceColor(), fontSize = 15.sp, fontWeight = FontWeight.Bold)
                // An empty lastText leaves out the preview line instead of drawing a blank one.
                if (friend.lastText.isNotEmpty()) {
                    Text(friend.lastText, color = AppTheme.getTextColor(), fontSize = 12.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
                }
            }
            Text("长按删除", color = AppTheme.getTextColor(), fontSize = 10.sp)
        }
    }
}

/*
 * Renders one conversation list row: a 50 dp avatar, then a column with the name and last-message
 * time on top and a message preview with an unread badge below. The card keeps no state of its
 * own. All text, counts and the selected flag come from the Conversation and arguments passed in.
 * Taps and long presses are handed to the caller's callbacks.
 */
package app.chat.ui

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.chat.ui.ThemeColors.onSurfaceColor
import app.chat.ui.ThemeColors.outlineColor
import com.jaltator.lxrj.data.Conversation

@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun ConversationCardContent(
    onLongClick: () -> Unit, onClick: () -> Unit,
    conversation: Conversation, selected: Boolean
) {
    // combinedClickable comes before padding, so the touch area also covers the 13 dp and 12 dp
    // padding.
    val itemModifier = Modifier.combinedClickable(
        onClick = onClick,
        onLongClick = onLongClick
    ).padding(horizontal = 13.dp, vertical = 12.dp)
    Row(itemModifier, verticalAlignment = Alignment.CenterVertically) {
            // The selected flag is passed only to chatAvatar, because the row itself sets no
            // background.
            chatAvatar(conversation.name, selected, conversation.avatar, 50.dp)
            Spacer(Modifier.width(13.dp))
            Column(Modifier.weight(1f), verticalArrangement = Arrangement.Top) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The weight lets the name fill the leftover width and ellipsize, so the
                    // timestamp stays fully visible.
                    Text(conversation.name, Modifier.weight(1f), color = onSurfaceColor,
                        fontSize = 15.5.sp, fontWeight = FontWeight.Bold,
                        maxLines = 1, overflow = TextOverflow.Ellipsis)
                    // When lastTime is empty, the time and its spacer are skipped and the name can
                    // use the full width.
                    if (conversation.lastTime.isNotEmpty()) {
                        Spacer(Modifier.width(6.dp))
                        Text(formatMessageTime(conversation.lastTime),
                            color = outlineColor, fontSize = 10.5.sp)
                    }
                }
                Spacer(Modifier.height(4.dp))
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // An empty lastText falls back to a fixed placeholder string.
                    Text(conversation.lastText.ifEmpty { "暂无消息" }, Modifier.weight(1f),
                        color = outlineColor, fontSize = 12.5.sp, maxLines = 1,
                        overflow = TextOverflow.Ellipsis)
                    if (conversation.unread > 0) {
                        Spacer(Modifier.width(6.dp))
                        Box(Modifier.size(20.dp).clip(CircleShape).background(Color(0xFFE53935)),
                            contentAlignment = Alignment.Center) {
                            // Counts above 99 are capped so the label fits the 20 dp circle: 150
                            // shows 99+, 7 shows 7.
                            Text(if (conversation.unread > 99) "99+" else conversation.unread.toString(),
                                color = Color.White, fontSize = 9.5.sp, fontWeight = FontWeight.Bold)
                        }
                    }
                }
            }
    }
}

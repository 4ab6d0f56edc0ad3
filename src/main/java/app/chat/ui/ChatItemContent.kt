/*
 * Renders one chat-list row from a (time label, message) pair: either a centered rounded time chip
 * or a MessageBubble wired to shared list, reply and image-path state. forwardSource acts as a
 * mode switch. While it is true, each bubble gets a toggle that adds or removes its id in
 * localRecalledIds. That same list decides every bubble's isRecalled flag.
 */
package app.chat.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.chat.ui.ThemeColors.textColor
import com.jaltator.lxrj.data.ChatMessage
import com.jaltator.lxrj.data.Conversation

/**
 * 聊天列表项内容
 *
 * 每一项是 (时间标签, 消息)：只有时间标签时显示居中的时间，有消息时显示消息气泡。
 */
internal class ChatItemContent(
    private val messages: List<Pair<String?, ChatMessage?>>,
    private val conv: Conversation,
    private val localRecalledIds: SnapshotStateList<Long>,
    private val forwardSource: MutableState<Boolean>,
    private val replyTo: MutableState<ChatMessage?>,
    private val pendingImagePath: MutableState<String?>
) {

    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        val item = messages[index]
        val timeLabel = item.first
        val msg = item.second
        // Checked in this order: ("10:30", null) gives a time chip, (null, m) or ("10:30", m)
        // gives only the bubble, and (null, null) draws nothing.
        if (timeLabel != null && msg == null) {
            Box(
                modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = timeLabel,
                    modifier = Modifier
                        .background(chatTimeLabelBgColor, RoundedCornerShape(99.dp))
                        .padding(horizontal = 12.dp, vertical = 4.dp),
                    color = textColor,
                    fontSize = 10.5.sp
                )
            }
        } else if (msg != null) {
            // Keyed on msg, so the handler is rebuilt only when this row's message changes. It
            // captures the shared localRecalledIds, forwardSource and replyTo states.
            val onReply = remember(msg) { ChatItemEvent(localRecalledIds, msg, forwardSource, replyTo) }
            // Has no key, so the lambda is kept across recompositions at this slot; it only stores
            // the string it receives into pendingImagePath.
            val onForward = remember<(String) -> Unit> { { pendingImagePath.value = it } }
            // 系统消息才有额外的点击处理
            val onReportMsg = if (msg.msgType == "system") {
                remember(msg) { SystemMessageClick(msg) }
            } else {
                null
            }
            // Both flags read snapshot state, so flipping forwardSource or changing
            // localRecalledIds recomposes this row.
            val isNew = forwardSource.value
            val isRecalled = localRecalledIds.contains(msg.id)
            // 多选模式下点击切换选中状态
            val onRecall = if (forwardSource.value) {
                // Toggle example: with localRecalledIds = [5], tapping message 5 leaves [], while
                // tapping message 7 instead yields [5, 7].
                remember<() -> Unit>(msg) {
                    {
                        if (localRecalledIds.contains(msg.id)) {
                            localRecalledIds.remove(msg.id)
                        } else {
                            localRecalledIds.add(msg.id)
                        }
                    }
                }
            } else {
                null
            }
            // The fifth argument is always null here; onReportMsg is null for non-system messages
            // and onRecall is null outside the mode.
            MessageBubble(
                msg,
                conv,
                onReply,
                onForward,
                null,
                onReportMsg,
                isNew,
                isRecalled,
                onRecall
            )
        }
    }

}

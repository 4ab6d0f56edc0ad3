/*
 * Shows the confirmation sentence for one conversation action, picked by kind, with the
 * conversation's name set inside corner quotes; kind 0 and the fallback kind use the theme text
 * color at 13sp.
 */
package app.chat.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import com.jaltator.lxrj.data.Conversation

/** 会话确认弹窗文本 */
@Composable
fun ConversationDialogText(conversation: Conversation, kind: Int) {
    // 0: 删除会话，1: 清空聊天记录，其他: 解散
    when (kind) {
        0 -> Text("确定删除与「${conversation.name}」的会话吗？", color = AppTheme.getTextColor(), fontSize = 13.sp)
        1 -> Text("确定要清空与「${conversation.name}」的所有聊天记录吗？此操作不可恢复（仅删除本地记录）。")
        else -> Text("确定解散「${conversation.name}」吗？解散后所有消息将被删除，无法恢复", color = AppTheme.getTextColor(), fontSize = 13.sp)
    }
}

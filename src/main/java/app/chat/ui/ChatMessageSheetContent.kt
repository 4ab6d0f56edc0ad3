/*
 * Fills the quick-action bottom sheet for one message. It shows an ellipsized preview of up to
 * three lines, then sheetItem rows chosen by isMine, the sender and the message type. Every row's
 * action is built around the same messageState, so all actions share one holder for the message
 * the sheet is about. Both branches end with a multi-select delete row whose callback writes into
 * selectedMessages and selectionMode.
 */
package app.chat.ui

import com.jaltator.lxrj.data.Endpoints

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.DeleteForever
import androidx.compose.material.icons.filled.DeleteOutline
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.content.AppEventAction
import com.jaltator.lxrj.data.ChatClient
import com.jaltator.lxrj.data.ChatMessage
import com.jaltator.lxrj.data.Conversation
import kotlinx.coroutines.CoroutineScope

// 消息"快捷操作"ModalBottomSheet 的内容
@Composable
fun ColumnScope.ChatMessageSheetContent(
    message: ChatMessage,
    isMine: Boolean,
    scope: CoroutineScope,
    messageState: MutableState<ChatMessage?>,
    history: List<ChatMessage>,
    conversation: Conversation,
    conversationState: MutableState<String?>,
    context: Context,
    selectedMessages: SnapshotStateList<Long>,
    selectionMode: MutableState<Boolean>
) {
    Column(modifier = Modifier.padding(bottom = 24.dp), verticalArrangement = Arrangement.Top) {
        Text(
            text = message.text,
            modifier = Modifier.padding(start = 20.dp, end = 20.dp, bottom = 6.dp),
            color = AppTheme.getOutlineColor(), fontSize = 13.sp, maxLines = 3, overflow = TextOverflow.Ellipsis
        )
        if (isMine) {
            if (message.from == "zhenxun_ai") {
                // The ids 0 and 1 on LaunchMessageAction choose regenerate versus resend; the
                // other arguments are the same in both calls.
                sheetItem(Icons.Default.Edit, "重新生成", LaunchMessageAction(scope, messageState, message, history, conversation, conversationState, 0))
            }
            if (message.from == ChatClient.username && message.msgType == "text") {
                sheetItem(Icons.AutoMirrored.Filled.Send, "重发", LaunchMessageAction(scope, messageState, message, history, conversation, conversationState, 1))
            }
            sheetItem(Icons.Default.DeleteOutline, "删除", MessageActionHandler(message, context, messageState, 1))
            val deleteForever = Icons.Default.DeleteForever
            // remember(message) keeps one callback across recompositions and rebuilds it only when
            // the sheet shows another message; this branch passes mode 2, the other branch passes
            // mode 1.
            val callback = remember(message) { ConversationCallback(selectedMessages, message, messageState, selectionMode, 2) }
            sheetItem(deleteForever, "多选删除", callback)
        } else {
            if (message.msgType == "image") {
                // 非完整 URL 的图片按服务器文件路径拼接
                val s = if (message.text.startsWith("http")) message.text else "${Endpoints.host("chat-server")}/app/file/${message.text}"
                // For example, the text "a/b.png" becomes the chat-server host followed by
                // "/app/file/a/b.png". ClickAction ids 0 and 1 select share or save.
                sheetItem(Icons.Default.Share, "分享", ClickAction(scope, messageState, context, s, 0))
                sheetItem(Icons.Default.Download, "保存", ClickAction(scope, messageState, context, s, 1))
            } else {
                // Share and copy call MessageActionHandler overloads that differ only in argument
                // order: context, state, message for share, and context, message, state for copy.
                sheetItem(Icons.Default.Share, "分享", MessageActionHandler(context, messageState, message))
            }
            sheetItem(Icons.Default.ContentCopy, "复制", MessageActionHandler(context, message, messageState))
            // Recall appears only when the sender equals the current ChatClient username, and it
            // goes through AppEventAction with id 4.
            if (message.from == ChatClient.username) sheetItem(Icons.Default.Delete, "撤回", AppEventAction(scope, messageState, message, context, 4))
            // Local delete passes mode 0, while the isMine branch passes mode 1.
            sheetItem(Icons.Default.DeleteOutline, "删除（仅本地）", MessageActionHandler(message, context, messageState, 0))
            val deleteForever = Icons.Default.DeleteForever
            val callback = remember(message) { ConversationCallback(selectedMessages, message, messageState, selectionMode, 1) }
            sheetItem(deleteForever, "多选删除", callback)
        }
    }
}

/*
 * Builds the action list of a bottom sheet for one conversation: a title, an open-chat item, a
 * delete-friend item only for friend conversations, and a delete-conversation item. Each item
 * first hides the sheet through showSheet, then hands its work off through shared state or a
 * coroutine. The caller must therefore observe openChatState and deleteConversationState to act on
 * those choices.
 */
package app.chat.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Chat
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.DeleteOutline
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.jaltator.lxrj.data.ChatClient
import com.jaltator.lxrj.data.Conversation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun ColumnScope.ConversationSheetContent(
    conversation: Conversation,
    showSheet: MutableState<Boolean>,
    openChatState: MutableState<Conversation?>,
    scope: CoroutineScope,
    deleteConversationState: MutableState<Boolean>,
) {
    Column(Modifier.padding(bottom = 24.dp)) {
        sheetTitle(conversation.name)
        sheetItem(Icons.Default.Chat, "打开聊天", onClick = {
            showSheet.value = false; openChatState.value = conversation
        })
        // Only conversations whose type is exactly "friend" get this item; any other type, such as
        // a group, skips it.
        if (conversation.type == "friend") {
            sheetItem(Icons.Default.DeleteOutline, "删除好友", onClick = {
                scope.launch {
                    showSheet.value = false
                    ChatClient.deleteFriend(conversation.id)
                }
            })
        }
        sheetItem(Icons.Default.Delete, "删除会话", onClick = {
            showSheet.value = false; deleteConversationState.value = true
        })
    }
}

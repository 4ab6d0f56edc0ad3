/*
 * Deletes the given message, then the user's last earlier text message, through both ChatClient
 * delete calls. After 200 ms it sends that text again to the conversation, with content attached.
 */
package app.chat.ui

import androidx.compose.runtime.MutableState
import com.jaltator.lxrj.data.ChatClient
import com.jaltator.lxrj.data.ChatMessage
import com.jaltator.lxrj.data.Conversation
import kotlinx.coroutines.delay

internal suspend fun retrySend(
    msg: ChatMessage,
    messages: List<ChatMessage>,
    c: Conversation,
    content: MutableState<String?>,
) {
    ChatClient.deleteMessage(msg.id)
    ChatClient.removeMessageLocal(msg.id)
    val candidates = messages
        .filter { it.from == ChatClient.username && it.msgType == "text" && it.id < msg.id }
    // With no earlier text message from the user, only the given message is removed and nothing is
    // resent.
    if (candidates.isEmpty()) return
    val prevUserMsg = candidates.last()
    ChatClient.deleteMessage(prevUserMsg.id)
    ChatClient.removeMessageLocal(prevUserMsg.id)
    delay(200)
    ChatClient.send(c.type, c.target, prevUserMsg.text, content = content.value)
}

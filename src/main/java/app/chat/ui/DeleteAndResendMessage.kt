/*
 * Each removal is done on the server first and then locally. The 200 ms pause comes before the
 * resend, which passes null and the current state value as its last two arguments.
 */
package app.chat.ui

import androidx.compose.runtime.MutableState
import com.jaltator.lxrj.data.ChatClient
import com.jaltator.lxrj.data.ChatMessage
import com.jaltator.lxrj.data.Conversation
import kotlinx.coroutines.delay

// Deletes the message and the AI replies after it, then sends its text again.
suspend fun deleteAndResendMessage(
    message: ChatMessage,
    messages: List<ChatMessage>,
    conversation: Conversation,
    state: MutableState<String?>,
) {
    ChatClient.deleteMessage(message.id)
    ChatClient.removeMessageLocal(message.id)
    // Only messages in the given list that have a larger id are removed.
    messages.filter { it.from == "zhenxun_ai" && it.id > message.id }.forEach {
        ChatClient.deleteMessage(it.id)
        ChatClient.removeMessageLocal(it.id)
    }
    delay(200)
    ChatClient.send(conversation.type, conversation.target, message.text, null, state.value)
}

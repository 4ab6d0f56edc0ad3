/*
 * Attaches tap and long-press detection to a message inside a conversation.
 */
package app.chat.ui

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope
import com.jaltator.lxrj.data.ChatMessage
import com.jaltator.lxrj.data.Conversation

internal class MessageTapGestureHandler(private val conversation: Conversation, private val message: ChatMessage, private val onTap: (ChatMessage) -> Unit) {
    suspend operator fun invoke(pointerScope: PointerInputScope) {
        // Each gesture builds a fresh ChatActionHandler2: long press from the conversation and
        // message, tap from the supplied callback and message.
        pointerScope.detectTapGestures(onLongPress = { ChatActionHandler2(conversation, message)(it) }, onTap = { ChatActionHandler2(onTap, message, 2)(it) })
    }
}

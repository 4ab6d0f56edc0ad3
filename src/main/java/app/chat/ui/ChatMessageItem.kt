/*
 * Bundles one chat message, its conversation, its callbacks and flags into an object that, when
 * invoked, renders them through MessageBubble.
 */
package app.chat.ui

import androidx.compose.runtime.Composable

import com.jaltator.lxrj.data.ChatMessage
import com.jaltator.lxrj.data.Conversation

class ChatMessageItem(
    val message: ChatMessage,
    val conversation: Conversation,
    val header: () -> Unit,
    val bubble: (Any) -> Unit,
    val footer: (Any) -> Unit,
    val onRetry: () -> Unit,
    val isMine: Boolean,
    val isRead: Boolean,
    val onDelete: () -> Unit,
    val dividerFlag: Int,
    val kind: Int
) {
    @Composable
    operator fun invoke() {
        // The arguments are positional, so they must stay in the order in which MessageBubble
        // declares its parameters.
        app.chat.ui.MessageBubble(
            message,
            conversation,
            header,
            bubble,
            footer,
            onRetry,
            isMine,
            isRead,
            onDelete
        )
    }
}

/*
 * Suspends while the list animates to its last message, then marks the conversation read and
 * reloads the conversations.
 */
package app.chat.ui

import com.jaltator.lxrj.data.ChatClient
import com.jaltator.lxrj.data.Conversation

class ScrollToLatestAndMarkRead(private val messages: List<Any>, private val listState: androidx.compose.foundation.lazy.LazyListState, private val conversation: Conversation) {
    suspend fun run() {
        // An empty list returns at once, so nothing is marked read.
        if (messages.isEmpty()) return
        // A failed scroll is caught and ignored, so marking read and refreshing still run.
        try {
            if (messages.isNotEmpty()) listState.animateScrollToItem(messages.size - 1)
        } catch (e: Exception) {}
        ChatClient.markRead(conversation.type, conversation.target)
        ChatClient.fetchConversations()
    }
}

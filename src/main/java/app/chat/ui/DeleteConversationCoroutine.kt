/*
 * Deletes a conversation through ChatClient by its type and target, then refetches all
 * conversations.
 */
package app.chat.ui

import com.jaltator.lxrj.data.ChatClient
import com.jaltator.lxrj.data.Conversation

internal suspend fun DeleteConversationCoroutine(
    conv: Conversation
) {
    ChatClient.deleteConversation(conv.type, conv.target)
    ChatClient.fetchConversations()
}

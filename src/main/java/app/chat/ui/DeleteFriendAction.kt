/*
 * Suspend action that removes the conversation's target as a friend, then reloads the conversation
 * list through ChatClient.
 */
package app.chat.ui

import com.jaltator.lxrj.data.ChatClient
import com.jaltator.lxrj.data.Conversation
import kotlinx.coroutines.CoroutineScope

internal class DeleteFriendAction(private val conversation: Conversation) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The calls run in sequence, so the reload starts only after deleteFriend returns; if
        // deleteFriend throws, no reload happens.
        ChatClient.deleteFriend(conversation.target)
        ChatClient.fetchConversations()
    }
}

/*
 * Suspending action that dissolves the group, refetches the conversation list, and only then calls
 * onDone, in that order.
 */
package app.chat.ui

import com.jaltator.lxrj.data.ChatClient
import kotlinx.coroutines.CoroutineScope

class DissolveGroupAction(
    private val groupId: Int,
    private val onDone: () -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        ChatClient.dissolveGroup(groupId); ChatClient.fetchConversations(); onDone()
    }
}

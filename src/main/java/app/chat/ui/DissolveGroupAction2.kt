/*
 * Dissolves the group by id, refetches conversations and then calls onDone. An exception stops the
 * later steps.
 */
package app.chat.ui

import com.jaltator.lxrj.data.ChatClient
import com.jaltator.lxrj.data.GroupInfo

internal class DissolveGroupAction2(private val group: GroupInfo, private val onDone: () -> Unit) {

    suspend operator fun invoke() {
        ChatClient.dissolveGroup(group.id)
        ChatClient.fetchConversations()
        onDone()
    }
}

/*
 * Runs ChatClient.fetchConversations from a suspending context and discards whatever it returns.
 */
package app.chat.ui

import com.jaltator.lxrj.data.ChatClient

private suspend fun ConversationLoader2() {
        ChatClient.fetchConversations()
}

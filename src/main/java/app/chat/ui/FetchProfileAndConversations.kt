package app.chat.ui

import com.jaltator.lxrj.data.ChatClient

private suspend fun fetchProfileAndConversations() {
        // Sequential: conversations are fetched only after the profile fetch returns.
        ChatClient.fetchProfile()
        ChatClient.fetchConversations()
    }

/** The launch body ChatActionHandler runs after a login: [fetchProfileAndConversations]. */
class FetchProfileAndConversations(private val kind: Int, private val arg: Any?) {
    suspend operator fun invoke() = fetchProfileAndConversations()
}

package app.chat.ui

import com.jaltator.lxrj.data.ChatClient

private suspend fun fetchProfileAndConversations() {
        // Sequential: conversations are fetched only after the profile fetch returns.
        ChatClient.fetchProfile()
        ChatClient.fetchConversations()
    }

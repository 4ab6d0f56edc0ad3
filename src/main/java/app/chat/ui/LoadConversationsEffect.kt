/*
 * When logged in, it loads the cached conversations first, then connects, fetches the profile and
 * fetches fresh conversations, one after another. When logged out, it does nothing.
 */
package app.chat.ui

import androidx.compose.runtime.MutableState
import com.jaltator.lxrj.data.ChatClient

class LoadConversationsEffect(
    private val loggedInState: MutableState<Boolean>
) { // 加载会话列表

    suspend operator fun invoke() {
        if (loggedInState.value) {
            ChatClient.loadCachedConversations()
            ChatClient.connect()
            ChatClient.fetchProfile()
            ChatClient.fetchConversations()
        }
    }
}

package app.chat.ui

import androidx.compose.runtime.MutableState
import com.jaltator.lxrj.data.ChatClient
import com.jaltator.lxrj.data.GroupInfo

internal suspend fun GroupAvatarUpdater(group: GroupInfo, encoded: String, avatarState: MutableState<String?>) {
    // A null result leaves the avatar as it is and skips the conversation refresh. The type is
    // always "jpg".
    ChatClient.updateGroupAvatar(group.id, "jpg", encoded)?.let {
        avatarState.value = it
        ChatClient.fetchConversations()
    }
}

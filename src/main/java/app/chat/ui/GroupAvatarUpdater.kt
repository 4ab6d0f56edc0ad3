/*
 * Uploads an encoded group avatar as a jpg and, when the client returns a value, stores it in
 * avatarState and refreshes the conversation list.
 */
package app.chat.ui

import androidx.compose.runtime.MutableState
import com.jaltator.lxrj.data.ChatClient
import com.jaltator.lxrj.data.GroupInfo

internal suspend fun GroupAvatarUpdater(group: GroupInfo, encoded: String, avatarState: MutableState<String?>) {
    // A null result skips both the state update and the refresh.
    ChatClient.updateGroupAvatar(group.id, "jpg", encoded)?.let {
        avatarState.value = it
        ChatClient.fetchConversations()
    }
}

/** [GroupAvatarUpdater] as ChatActionHandler4 (kind 1) builds it for the cropped avatar and launches it. */
internal class GroupAvatarUpload(private val group: GroupInfo, private val encoded: String, private val avatarState: MutableState<Any?>) {
    @Suppress("UNCHECKED_CAST")
    suspend operator fun invoke() = GroupAvatarUpdater(group, encoded, avatarState as MutableState<String?>)
}

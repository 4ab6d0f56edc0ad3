/*
 * Uploads a group avatar from the two strings in pendingEdit. On a non-null result it stores that
 * result in avatarState before reloading conversations; a null result changes nothing.
 */
package app.chat.ui

import androidx.compose.runtime.MutableState
import com.jaltator.lxrj.data.ChatClient

/**
 * 更新群头像 lambda - suspend 提升
 *
 * 成功后写入新头像并刷新会话列表。
 */
internal class UpdateGroupAvatarAction(
    private val groupId: Int,
    private val pendingEdit: Pair<String, String>,
    private val avatarState: MutableState<String?>) {
    suspend fun invokeSuspend() {
        val it = ChatClient.updateGroupAvatar(groupId, pendingEdit.first, pendingEdit.second)
        if (it != null) {
            avatarState.value = it
            ChatClient.fetchConversations()
        }
    }
}

/*
 * Fetches the announcement by the group's id and writes the result to announcementState, replacing
 * any earlier value, including with null when the client returns null.
 */
package app.chat.ui

import androidx.compose.runtime.MutableState
import com.jaltator.lxrj.data.ChatClient
import com.jaltator.lxrj.data.GroupInfo

/**
 * 加载群公告 lambda - suspend 提升
 */
internal class LoadGroupAnnouncementAction(
    private val group: GroupInfo,
    private val announcementState: MutableState<String?>) {
    suspend fun invokeSuspend() {
        val id = group.id
        val it = ChatClient.getGroupAnnouncement(id)
        announcementState.value = it
    }
}

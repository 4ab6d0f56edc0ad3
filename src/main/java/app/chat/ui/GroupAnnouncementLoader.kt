/*
 * Fetches a group's announcement by the group's id and writes it into the caller's state.
 */
package app.chat.ui

import androidx.compose.runtime.MutableState
import com.jaltator.lxrj.data.ChatClient
import com.jaltator.lxrj.data.GroupInfo

/**
 * Loads group announcement into state.
 */
class GroupAnnouncementLoader(
    private val group: GroupInfo,
    private val state: MutableState<String?>
) {
    suspend fun load() {
        // A null or non-String result makes the cast throw before the state changes.
        val announcement = ChatClient.getGroupAnnouncement(group.id) as String
        state.value = announcement
    }
}

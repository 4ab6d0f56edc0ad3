/*
 * Sends a group's current announcement text through ChatClient, then shows a short toast.
 */
package app.chat.ui

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.jaltator.lxrj.data.ChatClient

class GroupAnnouncementUpdater(val groupId: Int, val context: Context, val announcementState: MutableState<String>) {
    suspend fun run() {
        ChatClient.setGroupAnnouncement(groupId, announcementState.value)
        // The call's result is ignored, so the toast appears whenever the call returns.
        Toast.makeText(context, "公告已更新", Toast.LENGTH_SHORT).show()
    }
}

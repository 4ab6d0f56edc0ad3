/*
 * Changes a group member's admin role, shows the outcome in a toast, and then reloads the member
 * list into membersState.
 */
package app.chat.ui

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.jaltator.lxrj.data.ChatClient
import com.jaltator.lxrj.data.SearchUser

class GroupAdminToggle(
    private val grant: Boolean,
    private val groupId: Int,
    private val userId: String,
    private val context: Context,
    private val membersState: MutableState<List<Any>>
) {

    suspend operator fun invoke() {
        // When grant is true, the admin role is removed and the fixed removal text is always
        // shown. Otherwise a non-null result from setGroupAdmin is shown in place of the success
        // text.
        val msg = if (grant) {
            ChatClient.removeGroupAdmin(groupId, userId)
            "已取消管理员"
        } else {
            ChatClient.setGroupAdmin(groupId, userId) ?: "已设为管理员"
        }
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
        val members = ChatClient.groupMembers(groupId)
        membersState.value = members
    }
}

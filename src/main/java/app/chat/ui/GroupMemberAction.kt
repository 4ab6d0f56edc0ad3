/*
 * Takes the selected group member's username, clears the selection, then runs GroupAdminToggle in
 * a coroutine with the admin flag, member index, context and pending list.
 */
package app.chat.ui

import android.content.Context
import com.jaltator.lxrj.data.GroupMember
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 群成员操作回调：读取并清空选中的成员，再在协程中处理该成员。
 */
class GroupMemberAction(
    private val scope: CoroutineScope,
    private val selectedMember: androidx.compose.runtime.MutableState<GroupMember?>,
    private val isAdmin: Boolean,
    private val memberIndex: Int,
    private val appContext: Context,
    private val pendingState: androidx.compose.runtime.MutableState<List<Any>>
) : () -> Unit {
    override fun invoke() {
        // Must only run while a member is selected, because !! throws otherwise.
        val sm = selectedMember.value!!
        val username = sm.username
        selectedMember.value = null
        scope.launch {
            GroupAdminToggle(isAdmin, memberIndex, username, appContext, pendingState)()
        }
    }
}

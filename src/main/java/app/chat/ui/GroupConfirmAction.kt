/*
 * Click handler whose kind picks the action: 0 refreshes members using the entered username, 1
 * kicks the selected member and reloads, and any other kind dissolves the group. callbackOrState
 * is the member list state for kinds 0 and 1 and a completion callback otherwise.
 */
package app.chat.ui

import androidx.compose.runtime.MutableState
import com.jaltator.lxrj.data.GroupMember
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class GroupConfirmAction(
    private val scope: CoroutineScope,
    private val valueState: MutableState<Any?>,
    private val groupId: Int,
    private val callbackOrState: Any?,
    private val kind: Int
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                val username = valueState.value as String
                valueState.value = null
                scope.launch {
                    refreshMembers(groupId, username, callbackOrState as MutableState<List<*>>)
                }
            }
            1 -> {
                val username = valueState.value as GroupMember
                // Values are read out before valueState is reset, so the launched coroutine never
                // sees the cleared state.
                val kickUsername = username.username
                valueState.value = null
                scope.launch {
                    KickMemberAndReload(groupId, kickUsername, callbackOrState as MutableState<List<*>>)(this)
                }
            }
            else -> {
                valueState.value = false
                scope.launch {
                    DissolveGroupAction(groupId, callbackOrState as () -> Unit)(this)
                }
            }
        }
    }
}

/*
 * Delegates to ChatUtils.loadGroupMembers with the group and flag state unchanged.
 */
package app.chat.ui

import androidx.compose.runtime.MutableState
import com.jaltator.lxrj.data.GroupInfo

suspend fun GroupSaveCoroutine(group: GroupInfo, flagState: MutableState<Boolean>) {
    ChatUtils.loadGroupMembers(group, flagState)
}

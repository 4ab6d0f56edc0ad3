/*
 * Kicks a member from the group, then replaces the member list state with the group's fresh member
 * list.
 */
package app.chat.ui

import androidx.compose.runtime.MutableState
import com.jaltator.lxrj.data.ChatClient

suspend fun refreshMembers(groupId: Int, userId: String, membersState: MutableState<List<*>>) {
    ChatClient.kickMember(groupId, userId)
    membersState.value = ChatClient.groupMembers(groupId)
}

package app.chat.ui

import androidx.compose.runtime.MutableState
import com.jaltator.lxrj.data.ChatClient
import kotlinx.coroutines.CoroutineScope

/** Kicks a member from the group, then reloads the member list */
internal class KickMemberAndReload(private val groupId: Int, private val targetName: String, private val membersState: MutableState<List<*>>) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The reload runs only after the kick returns. If the kick throws, the list stays
        // unchanged.
        ChatClient.kickMember(groupId, targetName)
        membersState.value = ChatClient.groupMembers(groupId)
    }
}

/*
 * Joins the group with the given id, shows the server's error or a success message, then clears
 * the input and reloads the groups.
 */
package app.chat.ui

import androidx.compose.runtime.MutableState
import com.jaltator.lxrj.data.ChatClient

internal suspend fun joinGroupCoroutine(
    id: Int,
    result: MutableState<String?>,
    groupInput: MutableState<String>,
    showJoinDialog: MutableState<Boolean>
) {
    val err = ChatClient.joinGroup(id)
    result.value = err ?: "已加入群聊"
    // The input is cleared and the list reloaded on failure too.
    groupInput.value = ""
    loadMyGroups(showJoinDialog)
}

/** 加入群 as ActionDispatchAction (action 0) launches it: joins group [id] through [joinGroupCoroutine]. */
@Suppress("UNCHECKED_CAST")
fun ParsedIdCoroutine(id: Int, result: MutableState<*>, groupInput: MutableState<*>, joinDialog: MutableState<*>): suspend kotlinx.coroutines.CoroutineScope.() -> Unit =
    { joinGroupCoroutine(id, result as MutableState<String?>, groupInput as MutableState<String>, joinDialog as MutableState<Boolean>) }

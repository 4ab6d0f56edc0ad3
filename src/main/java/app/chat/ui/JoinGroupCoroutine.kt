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
    // A null error means success; the input is cleared either way.
    result.value = err ?: "已加入群聊"
    groupInput.value = ""
    loadMyGroups(showJoinDialog)
}

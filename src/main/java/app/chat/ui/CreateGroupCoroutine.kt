package app.chat.ui

import androidx.compose.runtime.MutableState
import com.jaltator.lxrj.data.ChatClient

internal suspend fun createGroupCoroutine(
    groupName: MutableState<String>,
    createResult: MutableState<String?>,
    createLoading: MutableState<Boolean>,
    showCreateDialog: MutableState<Boolean>
) {
    val gid = ChatClient.createGroup(groupName.value.trim())
    // Loading ends either way. A null gid counts as failure; only on success are the name cleared
    // and the groups reloaded.
    createLoading.value = false
    if (gid != null) {
        createResult.value = "创建成功，群号：$gid"
        groupName.value = ""
        loadMyGroups(showCreateDialog)
    } else {
        createResult.value = "创建失败"
    }
}

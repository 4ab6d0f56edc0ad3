package app.chat.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import com.jaltator.lxrj.data.ChatClient
import com.jaltator.lxrj.data.changeUsername

internal suspend fun UsernameChanger(
    context: Context,
    usernameState: MutableState<String>,
    messageState: MutableState<String>,
    savingState: MutableState<Boolean>
) {
    // A null result means the change succeeded; otherwise it is the error message
    val error = changeUsername(usernameState.value.trim())
    // The name is trimmed before sending. Auth is saved only on success, and savingState is
    // cleared in both outcomes.
    messageState.value = error ?: "用户名修改成功"
    if (error == null) {
        ChatClient.saveAuth(context)
    }
    savingState.value = false
}

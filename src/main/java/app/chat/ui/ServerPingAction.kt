package app.chat.ui

import androidx.compose.runtime.MutableState
import com.jaltator.lxrj.data.ChatClient

private suspend fun serverPingAction(loadingState: MutableState<Boolean>, statusState: MutableState<String>) {
    // Loading stays true for the whole suspended ping call.
    loadingState.value = true
    val result = ChatClient.pingServer()
    statusState.value = result
    loadingState.value = false
}

/*
 * Pings the chat server while loadingState is raised, then publishes the returned status string.
 */
package app.chat.ui

import androidx.compose.runtime.MutableState
import com.jaltator.lxrj.data.ChatClient
import com.jaltator.lxrj.data.pingServerRequest

internal suspend fun serverPingAction(loadingState: MutableState<Boolean>, statusState: MutableState<String>) {
    loadingState.value = true
    val result = ChatClient.pingServerRequest()
    // Status is set before loading is cleared, so observers already have the result when loading
    // turns false.
    statusState.value = result
    loadingState.value = false
}

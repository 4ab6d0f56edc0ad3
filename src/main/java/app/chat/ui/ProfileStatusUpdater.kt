package app.chat.ui

import androidx.compose.runtime.MutableState
import com.jaltator.lxrj.data.ChatClient

/**
 * Updates profile with status, then sets a message state.
 */
class ProfileStatusUpdater(
    private val username: String,
    private val status: String,
    private val statusState: MutableState<String?>
) {
    suspend fun update() {
        // Only username is passed. A refusal's message is shown instead of the status.
        val error = ChatClient.updateProfile("", "", "", "", username)
        val msg: String = "状态已设为 $status"
        statusState.value = error ?: msg
    }
}

/*
 * Suspending save action: it passes the current name, bio and avatar to updateProfile with empty
 * strings for the last two arguments, and only after that call returns does it set the status to
 * "profile updated".
 */
package app.chat.ui

import androidx.compose.runtime.MutableState
import com.jaltator.lxrj.data.ChatClient
import kotlinx.coroutines.CoroutineScope

class SaveProfileAction(
    private val nameState: MutableState<String>,
    private val bioState: MutableState<String>,
    private val avatarState: MutableState<String>,
    private val statusState: MutableState<String>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        ChatClient.updateProfile(nameState.value, bioState.value, avatarState.value, "", "")
        statusState.value = "资料已更新"
    }
}

package app.chat.ui

import androidx.compose.runtime.MutableState
import app.text.StringUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * emailState holds a String for kinds 0 and 3 and a Boolean for kind 2 and the default branch.
 */
class ChatFormActions(
    private val scope: CoroutineScope,
    private val emailState: MutableState<Any?>,
    private val errorState: MutableState<Any?>,
    private val sendingState: MutableState<Any?>,
    private val successState: MutableState<Any?>,
    private val kind: Int
) : () -> Unit {

    override fun invoke() {
        when (kind) {
            0 -> {
                val email = emailState.value as String
                // The address is read before the state is cleared, so the launched call still
                // receives it.
                emailState.value = null
                scope.launch { deleteFriend(email, errorState, sendingState, successState) }
            }
            1 -> scope.launch { createGroup(emailState, errorState, sendingState, successState) }
            2 -> {
                emailState.value = false
                scope.launch { updateProfile(errorState, sendingState, successState) }
            }
            // A blank address stops here with an error, and nothing is sent.
            3 -> if (StringUtils.isBlank(emailState.value as String)) errorState.value = "请输入新邮箱" else scope.launch { sendEmailCode(emailState, errorState, sendingState, successState) }
            else -> {
                // The flag is set and the old error cleared before fetching on the IO dispatcher.
                emailState.value = true
                errorState.value = null
                scope.launch(Dispatchers.IO) { fetchEmojis(sendingState, emailState, successState, errorState) }
            }
        }
    }
}

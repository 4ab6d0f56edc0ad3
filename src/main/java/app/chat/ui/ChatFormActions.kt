/*
 * Runs form button presses by kind, launching a suspend action in the given scope with the held
 * states cast to what that action needs. The field names fit only some kinds, because each kind
 * reuses the five states for other values.
 */
package app.chat.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Suppress("UNCHECKED_CAST")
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
                // The email is read and the state cleared before the coroutine starts, so the
                // launched action works on a fixed value.
                emailState.value = null
                scope.launch { DeleteFriendCoroutine(email, errorState, sendingState, successState) }
            }
            1 -> scope.launch { createGroupCoroutine(emailState as MutableState<String>, errorState as MutableState<String?>, sendingState as MutableState<Boolean>, successState as MutableState<Boolean>) }
            2 -> {
                emailState.value = false
                scope.launch { UpdateProfileAction(errorState as MutableState<String>, sendingState as MutableState<String>, successState as MutableState<String>) }
            }
            // A blank address only sets the error text and launches nothing.
            3 -> if ((emailState.value as String).isBlank()) errorState.value = "请输入新邮箱" else scope.launch { SendEmailCodeAction(emailState as MutableState<String>, errorState as MutableState<String>, sendingState as MutableState<Boolean>, successState as MutableState<Int>) }
            else -> {
                emailState.value = true
                // The loading flag is raised and the old error cleared before the IO fetch begins.
                errorState.value = null
                scope.launch(Dispatchers.IO) { fetchEmojis(sendingState as MutableState<List<Map<String, String>>>, emailState as MutableState<Boolean>, successState as MutableState<String?>, errorState as MutableState<String?>) }
            }
        }
    }
}

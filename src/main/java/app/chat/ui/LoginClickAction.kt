/*
 * Click handler for the login form: it hides the soft keyboard when one is available, then
 * launches LoginCoroutine with the form states, which drives the loading flag, the error text and
 * the success callback.
 */
package app.chat.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LoginClickAction(
    private val controller: SoftwareKeyboardController?,
    private val scope: CoroutineScope,
    private val onSuccess: () -> Unit,
    private val loading: MutableState<Boolean>,
    private val loginMode: MutableState<Boolean>,
    private val account: MutableState<String>,
    private val password: MutableState<String>,
    private val nickname: MutableState<String>,
    private val email: MutableState<String>,
    private val mode: MutableState<Int>,
    private val error: MutableState<String>
) : Function0<Unit> {
    override operator fun invoke() {
        // The controller may be null, so the keyboard is hidden only when one exists.
        if (controller != null) {
            controller.hide()
        }
        // The argument order differs from the constructor: error is passed before account.
        scope.launch {
            LoginCoroutine(
                onSuccess,
                loading,
                loginMode,
                error,
                account,
                password,
                nickname,
                email,
                mode
            )
        }
    }
}

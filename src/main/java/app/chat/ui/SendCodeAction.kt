package app.chat.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 获取验证码 of the login form: sends the registration or login code for [email]
 * (SendCodeCoroutine), which starts the 60 s countdown or writes the server's message into [error].
 */
class SendCodeAction(
    private val scope: CoroutineScope,
    private val email: MutableState<String>,
    private val error: MutableState<String>,
    private val sending: MutableState<Boolean>,
    private val isRegister: MutableState<Boolean>,
    private val countdown: MutableState<Int>,
    private val kind: Int
) : () -> Unit {
    override fun invoke() {
        scope.launch { SendCodeCoroutine(sending, isRegister, email, countdown, error) }
    }
}

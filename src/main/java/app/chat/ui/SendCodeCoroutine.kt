package app.chat.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.jaltator.lxrj.data.ChatClient
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.SendCodeCoroutine(sending: MutableState<Boolean>, isReg: MutableState<Boolean>, email: State<String>, countdown: MutableState<Int>, error: MutableState<String>) {
    sending.value = true
    // isReg picks the registration code over the login code. The email is trimmed either
    // way.
    val result = if (isReg.value) ChatClient.sendVerifyCode(email.value.trim()) else ChatClient.sendLoginCode(email.value.trim())
    sending.value = false
    // A null result means the code was sent: start the countdown and clear the message.
    if (result == null) countdown.value = 60
    // A non-null result is written into error as is.
    error.value = result ?: ""
}

package app.chat.ui

import androidx.compose.runtime.MutableState
import com.jaltator.lxrj.data.ChatClient

/**
 * Sends a change-email verification code to the trimmed address in [emailState]. On success it
 * shows "验证码已发送" and sets [sendingState] = true and [countdownState] = 60; otherwise it shows
 * the returned error.
 */
internal suspend fun SendEmailCodeAction(
    emailState: MutableState<String>,
    messageState: MutableState<String>,
    sendingState: MutableState<Boolean>,
    countdownState: MutableState<Int>,
) {
    // Trimmed so spaces around the typed address are not sent.
    val newEmail = emailState.value.trim()
    val error = ChatClient.sendChangeEmailCode(newEmail)
    // Null means success; sendingState and countdownState change only then, so a failure leaves
    // them untouched.
    if (error == null) {
        messageState.value = "验证码已发送"
        sendingState.value = true
        countdownState.value = 60
    } else {
        messageState.value = error
    }
}

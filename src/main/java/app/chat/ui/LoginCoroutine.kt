/*
 * Submits the auth form: it registers when loginMode is true, and otherwise logs in by account and
 * password or by nickname and email, depending on mode.
 */
package app.chat.ui

import androidx.compose.runtime.MutableState
import com.jaltator.lxrj.data.ChatClient

suspend fun LoginCoroutine(
    onSuccess: () -> Unit,
    loading: MutableState<Boolean>,
    loginMode: MutableState<Boolean>,
    error: MutableState<String>,
    account: MutableState<String>,
    password: MutableState<String>,
    nickname: MutableState<String>,
    email: MutableState<String>,
    mode: MutableState<Int>
) {
    // Loading stays true for the whole network call and is cleared before either outcome is
    // handled.
    loading.value = true
    val s: String?
    // loginMode set means a new account is registered
    if (loginMode.value) {
        val trimmedNickname: String = nickname.value.trim()
        val trimmedEmail: String = email.value.trim()
        val trimmedAccount: String = account.value.trim()
        s = ChatClient.register(trimmedAccount, password.value, trimmedNickname, trimmedEmail)
    } else {
        // Mode 0 selects account login; any other value takes the email path.
        s = if (getIntState(mode) == 0) {
            val loginAccount: String = account.value.trim()
            ChatClient.login(loginAccount, password.value)
        } else {
            val emailNickname: String = nickname.value.trim()
            val emailAddress: String = email.value.trim()
            ChatClient.loginByEmail(emailNickname,emailAddress)
        }
    }
    loading.value = false
    // A null result means success; any returned string is shown as the error text.
    if (s == null) {
        onSuccess()
    } else {
        error.value = s
    }
}

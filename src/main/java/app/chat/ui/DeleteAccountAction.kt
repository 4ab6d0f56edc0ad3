/*
 * Deletes the account, shows the deregistered status, then calls onConfirm before onFinished.
 */
package app.chat.ui

import androidx.compose.runtime.MutableState
import com.jaltator.lxrj.data.ChatClient

suspend fun DeleteAccountAction(
    onConfirm: () -> Unit,
    onFinished: () -> Unit,
    statusState: MutableState<String>
) {
    ChatClient.deleteAccount()
    statusState.value = "账号已注销"
    onConfirm()
    onFinished()
}

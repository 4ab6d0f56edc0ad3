/*
 * Sends the old and new passwords to the chat client and shows either its error or a success
 * message; the dialog closes only when there is no error.
 */
package app.chat.ui

import androidx.compose.runtime.MutableState
import com.jaltator.lxrj.data.ChatClient

suspend fun ChangePasswordAction(oldPassword: MutableState<String>, newPassword: MutableState<String>, resultMessage: MutableState<String>, showDialog: MutableState<Boolean>) {
    val err = ChatClient.changePassword(oldPassword.value, newPassword.value)
    val msg = err ?: "密码修改成功"
    resultMessage.value = msg
    if (err == null) showDialog.value = false
}

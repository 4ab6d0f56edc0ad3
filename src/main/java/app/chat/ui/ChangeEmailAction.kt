/*
 * Changes the email using the trimmed email and code, then shows either the returned error text or
 * a success message. Only when the call returns null does it persist login via saveAuth and set
 * successState to false.
 */
package app.chat.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import com.jaltator.lxrj.data.ChatClient

/**
 * 修改邮箱动作
 *
 * 返回 null 表示成功：保存登录信息并关闭。
 */
internal class ChangeEmailAction(
    private val context: Context,
    private val emailState: MutableState<String>,
    private val codeState: MutableState<String>,
    private val messageState: MutableState<String?>,
    private val successState: MutableState<Boolean>) {
    suspend fun invokeSuspend() {
        val obj = ChatClient.changeEmail(emailState.value.trim(), codeState.value.trim())
        val msg = if (obj != null) obj else "邮箱更换成功"
        messageState.value = msg
        if (obj == null) {
            ChatClient.saveAuth(context)
            successState.value = false
        }
    }
}

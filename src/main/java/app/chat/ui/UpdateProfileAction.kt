/*
 * Sends the signature through ChatClient.updateProfile with every other field empty. Only if that
 * call returns without throwing does it show the signature and set a status message.
 */
package app.chat.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.jaltator.lxrj.data.ChatClient

internal suspend fun UpdateProfileAction(
    signature: State<String>,
    shownSignature: MutableState<String>,
    statusText: MutableState<String>
) {
    ChatClient.updateProfile("", signature.value, "", "", "")
    shownSignature.value = signature.value
    statusText.value = "签名已更新"
}

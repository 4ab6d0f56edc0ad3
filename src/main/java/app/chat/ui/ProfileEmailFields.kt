/*
 * Renders the email-editing block: a caption with the currently bound address, an email field and
 * a verification-code field, and a send button. Both fields write each keystroke straight into the
 * caller's states. Tapping the button sets canUseState to true and then launches
 * SendEmailCodeAction in the given scope with the email, alert, flag and countdown states. The
 * button is enabled only while countdownState is 0, and CountdownButtonText supplies its label.
 */
package app.chat.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jaltator.lxrj.data.ChatClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 邮箱编辑字段组合组件
 *
 * @param emailState 邮箱地址状态
 * @param codeState 验证码状态
 * @param scope 协程作用域，用于发送验证码
 * @param alertState 错误提示状态
 * @param canUseState 发送验证码时一并使用的状态
 * @param countdownState 倒计时状态，为 0 时可以发送验证码
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun ProfileEmailFields(
    emailState: MutableState<String>,
    codeState :MutableState<String>,
    scope: CoroutineScope,
    alertState: MutableState<String?>,
    canUseState:MutableState<Boolean>,
    countdownState:MutableState<Int>
    ) {
    // ⑥ 邮箱 + 验证码编辑
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        // Falls back to 未绑定 when ChatClient.myEmail is empty, so the caption never shows a blank
        // address.
        Text(
            "当前邮箱：${if (ChatClient.myEmail.isNotEmpty()) ChatClient.myEmail else "未绑定"}",
            color = AppTheme.outlineColor, fontSize = 12.sp,
        )
        OutlinedTextField(
            value = emailState.value, onValueChange = { emailState.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = AppIcons.emailFieldLabel,
            singleLine = true,
            shape = RoundedCornerShape(16.dp),
        )
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Weight 1f lets the code field take whatever width is left after the spacer and the
            // button.
            OutlinedTextField(
                value = codeState.value, onValueChange = { codeState.value = it },
                modifier = Modifier.weight(1f),
                label = AppIcons.codeFieldLabel,
                singleLine = true,
                shape = RoundedCornerShape(16.dp),
            )
            Spacer(modifier = Modifier.width(8.dp))
            // canUseState is set before the coroutine starts, so SendEmailCodeAction gets it
            // already true. Because enabled is tied to countdownState, a countdown of, say, 60
            // blocks repeat sends until it reaches 0.
            TextButton(
                onClick = {
                    canUseState.value=true
                    scope.launch { SendEmailCodeAction(emailState, alertState as MutableState<String>, canUseState, countdownState) }
                },
                enabled = countdownState.value == 0
            ) {
                // Gets the same countdown state that gates enabled above.
                CountdownButtonText(
                    countdownState,
                )
            }
        }
    }
}

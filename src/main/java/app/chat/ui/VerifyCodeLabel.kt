/*
 * Picks the text of a verify-code label from a countdown and a sending flag.
 */
package app.chat.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

@Composable
private fun RowScope.VerifyCodeLabel(countdown: MutableState<Int>, sendingVerifyCode: MutableState<Boolean>) {
    Text(
        when {
            // The countdown outranks sending: with a countdown of 30 and sending true, the label
            // reads 30秒后重发. Only at 0 or below do 发送中... or 获取验证码 appear.
            countdown.value > 0 -> "${countdown.value}秒后重发"
            sendingVerifyCode.value -> "发送中..."
            else -> "获取验证码"
        },
        fontSize = 12.sp,
        fontWeight = FontWeight.Medium
    )
}

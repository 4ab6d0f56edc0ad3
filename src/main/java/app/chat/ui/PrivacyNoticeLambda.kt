/*
 * Composable privacy notice: a top-aligned column with a 13 sp intro line in the theme's
 * on-surface colour, then four numbered 12 sp points in the outline colour. There is 8 dp of space
 * after the intro and 4 dp between points.
 */
package app.chat.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

object PrivacyNoticeLambda {
    @Composable
    operator fun invoke() {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
        ) {
            // Intro line that welcomes the user and states that privacy and personal information
            // are protected.
            Text(
                "欢迎使用真寻语音包。我们重视你的隐私和个人信息保护。",
                color = AppTheme.getOnSurfaceColor(),
                fontSize = 13.sp,
            )
            Spacer(Modifier.height(8.dp))
            // The four points cover which account data is collected, server storage of chat
            // content, account deletion in settings, and bans for illegal content.
            Text(
                "1. 我们只收集必要的账号信息（用户名、头像、邮箱）用于聊天功能。",
                color = AppTheme.getOutlineColor(),
                fontSize = 12.sp,
            )
            Spacer(Modifier.height(4.dp))
            Text(
                "2. 聊天内容仅存储在服务器用于消息传递，不会用于其他用途。",
                color = AppTheme.getOutlineColor(),
                fontSize = 12.sp,
            )
            Spacer(Modifier.height(4.dp))
            Text(
                "3. 你可以随时在设置中注销账号，数据将被永久删除。",
                color = AppTheme.getOutlineColor(),
                fontSize = 12.sp,
            )
            Spacer(Modifier.height(4.dp))
            Text(
                "4. 禁止发布违法违规内容，违者将被封禁账号。",
                color = AppTheme.getOutlineColor(),
                fontSize = 12.sp,
            )
        }
    }
}

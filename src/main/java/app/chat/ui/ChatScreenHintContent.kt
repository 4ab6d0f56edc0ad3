/*
 * Lays out the confirmation text for account deletion. It shows a heading, four bullet lines
 * listing what is permanently removed, a gap, and a bold closing warning that asks for
 * confirmation. All colors come from ThemeColors except the last line's.
 */
package app.chat.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal object ChatScreenHintContent {
    @Composable
    operator fun invoke() {
        // Passes a bare Modifier, so the column adds no padding or size of its own and the
        // caller's container decides its placement.
        Column(
            modifier = Modifier.Companion, verticalArrangement = Arrangement.Top
        ) {
            Text("注销后将永久删除：", color = ThemeColors.getOnSurfaceColor(), fontSize = 13.sp)
            // The first bullet gets 4dp of top padding to separate it from the heading, while
            // later bullets use 2dp so they read as one list.
            Text(
                "• 所有聊天记录",
                color = ThemeColors.getOutlineColor(),
                fontSize = 12.sp,
                modifier = Modifier.Companion.padding(top = 4.dp)
            )
            Text(
                "• 好友关系",
                color = ThemeColors.getOutlineColor(),
                fontSize = 12.sp,
                modifier = Modifier.Companion.padding(top = 2.dp)
            )
            Text(
                "• 个人资料和头像",
                color = ThemeColors.getOutlineColor(),
                fontSize = 12.sp,
                modifier = Modifier.Companion.padding(top = 2.dp)
            )
            Text(
                "• 朋友圈动态",
                color = ThemeColors.getOutlineColor(),
                fontSize = 12.sp,
                modifier = Modifier.Companion.padding(top = 2.dp)
            )
            // The 8dp gap sets the final warning apart from the list above it.
            Spacer(Modifier.Companion.height(8.dp))
            // Uses the same fixed color literal as DisconnectButtonLabel's text rather than a
            // theme color.
            Text(
                "此操作不可恢复！确定要注销吗？",
                color = Color(0xFFE53935),
                fontSize = 13.sp,
                fontWeight = FontWeight.Companion.Bold
            )
        }
    }
}

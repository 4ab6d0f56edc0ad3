/*
 * Shows one fixed heading text in bold at 16sp, with the default color and no modifier.
 */
package app.chat.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

object ChatBackgroundLabel {
    @Composable
    operator fun invoke() {
        Text(
            "聊天背景",
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold
        )
    }
}

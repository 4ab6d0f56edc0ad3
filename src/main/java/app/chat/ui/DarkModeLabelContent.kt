/*
 * Shows a bold 16 sp label meaning dark mode; callers write DarkModeLabelContent(), which runs the
 * invoke operator.
 */
package app.chat.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

object DarkModeLabelContent {
    @Composable
    operator fun invoke() {
        Text("深色模式", fontSize = 16.sp, fontWeight = FontWeight.Bold)
    }
}

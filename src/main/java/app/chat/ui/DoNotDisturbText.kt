/*
 * Shows a fixed label in 16sp bold type, with no modifier or color of its own.
 */
package app.chat.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

@Composable
fun DoNotDisturbText() {
    Text(
        text = "消息免打扰",
        fontSize = 16.sp,
        fontWeight = FontWeight.Bold
    )
}

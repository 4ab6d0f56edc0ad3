/*
 * Shows the bold red heading that asks the user to confirm deleting their account.
 */
package app.chat.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

internal object LogoutConfirmTextLambda {
    @Composable
    operator fun invoke() {
        Text("确认注销账号？", color = Color(0xFFE53935), fontSize = 16.sp, fontWeight = FontWeight.Bold)
    }
}

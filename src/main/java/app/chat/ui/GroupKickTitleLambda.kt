/*
 * Shows a fixed title text at 16 sp in bold, and is invoked like a composable lambda.
 */
package app.chat.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

internal object GroupKickTitleLambda {
    @Composable
    operator fun invoke() = Text("踢出群聊", fontSize = 16.sp, fontWeight = FontWeight.Bold)
}

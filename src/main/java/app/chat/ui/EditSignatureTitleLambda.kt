/*
 * Renders a fixed bold 16sp title, used as a composable through the object's invoke operator.
 */
package app.chat.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

internal object EditSignatureTitleLambda {
    @Composable
    operator fun invoke() {
        Text("编辑签名", fontSize = 16.sp, fontWeight = FontWeight.Bold)
    }
}

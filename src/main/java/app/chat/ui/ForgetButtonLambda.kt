/*
 * Row content for a button labelled 忘掉 ("forget"), drawn as bold text in the fixed colour
 * 0xFFFF3B30.
 */
package app.chat.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

object ForgetButtonLambda {
    @Composable
    operator fun RowScope.invoke() {
        Text("忘掉", color = Color(0xFFFF3B30), fontWeight = FontWeight.Bold)
    }
}

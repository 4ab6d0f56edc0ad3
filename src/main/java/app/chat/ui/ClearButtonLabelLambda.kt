/*
 * Draws the bold label "清空" (clear) in a fixed ARGB color instead of an AppTheme color.
 */
package app.chat.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

class ClearButtonLabelLambda {

    @Composable
    fun RowScope.invoke() {
        Text("清空", color = Color(0xFFFF3B30), fontWeight = FontWeight.Bold)
    }

    companion object {
        val instance = ClearButtonLabelLambda()
    }
}

/*
 * Operator invoke lets this object be called like a composable taking a RowScope, drawing a fixed
 * bold label in one fixed color.
 */
package app.chat.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

object DeleteButtonLabel {
    @Composable
    operator fun invoke(scope: RowScope) {
        Text(text = "\u5220\u9664", color = Color(0xFFE53935), fontWeight = FontWeight.Bold)
    }
}

/*
 * Operator invoke lets this object be called like a composable that draws a fixed white 17sp
 * label.
 */
package app.chat.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

object CancelButtonLabel {
    @Composable
    operator fun invoke(scope: RowScope) {
        Text(text = "\u53d6\u6d88", color = Color.White, fontSize = 17.sp)
    }
}

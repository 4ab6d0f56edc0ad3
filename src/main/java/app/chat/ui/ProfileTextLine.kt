/*
 * Draws one line of profile text at 14 sp in the theme's on-surface colour, inset 12 dp on every
 * side. The string is fixed at construction and read on each composition.
 */
package app.chat.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.chat.ui.ThemeColors.onSurfaceColor
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

class ProfileTextLine(
    val str: String
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
            val sp = 14.sp
            val onSurfaceColor = onSurfaceColor()
            
            val modifier = Modifier as Modifier
            val insetVal = 12.dp
            // Padding is the only modifier, so the Text wraps its content inside that inset.
            val padModifier = modifier.padding(insetVal)
            
            Text(
                text = str,
                modifier = padModifier,
                color = onSurfaceColor,
                fontSize = sp
            )
    }
}

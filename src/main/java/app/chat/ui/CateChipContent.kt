/*
 * Draws a category chip's label as a single line cut off with an ellipsis. Its color and font
 * weight depend on whether the chip is selected.
 */
package app.chat.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

class CateChipContent(val text: String, val selected: Boolean) {
    @Composable
    operator fun invoke() {
        // Selected gives white bold text, otherwise the theme text color at medium weight. For
        // example, selected=true gives white bold 11.5sp text.
        val contentColor = if (selected) Color.White else ThemeColors.getTextColor()

        val fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium

        // maxLines = 1 with Ellipsis cuts long labels with a trailing ellipsis instead of
        // wrapping.
        Text(
            text = text,
            modifier = Modifier.padding(horizontal = 11.dp, vertical = 4.5.dp),
            color = contentColor,
            fontSize = 11.5.sp,
            fontWeight = fontWeight,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

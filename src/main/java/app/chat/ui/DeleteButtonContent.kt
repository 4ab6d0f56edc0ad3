/*
 * Supplies a RowScope composable lambda that draws one bold text label in a fixed colour, usable
 * as a button's content slot.
 */
package app.chat.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

val DeleteButtonContent: @Composable RowScope.() -> Unit = {
    Text(
        text = "删除",
        color = Color(0xFFE53935),
        fontWeight = FontWeight.Bold
    )
}

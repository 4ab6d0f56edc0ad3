/*
 * Supplies a bold confirm label in the theme's secondary color, as RowScope content for a text
 * button.
 */
package app.chat.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

val TextButtonContent: @Composable RowScope.() -> Unit = {
    Text(
        text = "确定",
        color = AppTheme.getSecondaryColor(),
        fontWeight = FontWeight.Bold
    )
}

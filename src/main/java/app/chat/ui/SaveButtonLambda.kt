/*
 * Supplies one shared Row-scoped button label: bold text in the theme's secondary color.
 */
package app.chat.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

object SaveButtonLambda {
    val content: @Composable RowScope.() -> Unit = {
        Text(text = "保存", color = ThemeColors.getSecondaryColor(), fontWeight = FontWeight.Bold)
    }
}

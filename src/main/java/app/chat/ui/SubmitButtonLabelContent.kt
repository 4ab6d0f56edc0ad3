/*
 * Draws a fixed bold text label in the theme's secondary color, as a RowScope extension so it can
 * fill a row content slot such as a button's.
 */
package app.chat.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

/**
 * "提交" button label.
 */
internal object SubmitButtonLabelContent : RowLabelContent {
    @Composable
    override operator fun RowScope.invoke() {
        Text(
            text = "提交",
            color = ThemeColors.getSecondaryColor(),
            fontWeight = FontWeight.Bold
        )
    }
}

/*
 * Shows the given string as a single Text with 12dp padding on every side, at 14sp, in the theme's
 * on-surface color.
 */
package app.chat.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

private class ProfileTextContent(private val text: String) {
    @Composable
    operator fun invoke() {
        Text(
            text = text,
            modifier = Modifier.Companion.padding(12.dp),
            color = ThemeColors.getOnSurfaceColor(),
            fontSize = 14.sp
        )
    }
}

/*
 * Draws the filled back-arrow icon tinted with the theme's on-surface color, with "返回" as its
 * accessibility content description.
 */
package app.chat.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

private object BackIconContent3 {
    @Composable
    operator fun invoke() {
        Icon(
            Icons.Default.ArrowBack, "返回", tint = ThemeColors.getOnSurfaceColor()
        )
    }
}

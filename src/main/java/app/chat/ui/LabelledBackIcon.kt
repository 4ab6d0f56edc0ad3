/*
 * Back-arrow icon tinted with the theme's on-surface color, with a back label as its accessibility
 * description.
 */
package app.chat.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

@Composable
internal fun LabelledBackIcon() {
    Icon(Icons.Default.ArrowBack, "返回", tint = ThemeColors.onSurfaceColor)
}

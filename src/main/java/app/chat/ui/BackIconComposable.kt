/*
 * Stored composable lambda that draws the auto-mirrored back arrow, tinted with the theme's
 * on-surface color and without an accessibility description.
 */
package app.chat.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

val BackIconComposable: @Composable () -> Unit = {
    Icon(
        Icons.AutoMirrored.Filled.ArrowBack,
        contentDescription = null,
        tint = ThemeColors.getOnSurfaceColor()
    )
}

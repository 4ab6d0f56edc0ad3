/*
 * Supplies the back button content: an auto-mirrored back arrow in the theme's on-surface color,
 * with no content description.
 */
package app.chat.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

val BackIconContent: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
        contentDescription = null,
        tint = AppTheme.getOnSurfaceColor()
    )
}

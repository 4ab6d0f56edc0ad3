/*
 * Draws a 23dp auto-mirrored back arrow with no content description, tinted with the theme's
 * on-surface color.
 */
package app.chat.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

object BackIconLambda2 : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Auto-mirrored means the arrow flips for right-to-left layouts.
        androidx.compose.material3.Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null, modifier = androidx.compose.ui.Modifier.size(23.dp), tint = AppTheme.getOnSurfaceColor())
    }
}

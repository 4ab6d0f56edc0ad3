/*
 * A composable lambda that draws the filled back arrow in the theme's on-surface color; the null
 * content description marks it decorative.
 */
package app.chat.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal object BackIcon : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Icon(
            Icons.Default.ArrowBack,
            contentDescription = null,
            tint = AppTheme.onSurfaceColor
        )
    }
}

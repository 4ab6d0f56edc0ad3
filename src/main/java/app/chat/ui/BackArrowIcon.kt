/*
 * Draws the auto-mirrored back arrow with no content description, tinted with the theme's
 * on-surface color; the shared instance lets callers reuse one composable.
 */
package app.chat.ui

import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.runtime.Composable

internal class BackArrowIcon : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        androidx.compose.material3.Icon(
            imageVector = androidx.compose.material.icons.Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = null,
            tint = ThemeColors.getOnSurfaceColor(),
        )
    }

    companion object {
        val instance: BackArrowIcon = BackArrowIcon()
    }
}

/*
 * Exposes one stored composable lambda, reusable as icon slot content.
 */
package app.chat.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

/** Back arrow icon tinted with the on-surface color */
object BackIconContent2 {
    /**
     * A null content description gives the icon no label for accessibility services.
     */
    val INSTANCE: @Composable () -> Unit = {
        Icon(Icons.AutoMirrored.Filled.ArrowBack, null, tint = AppTheme.getOnSurfaceColor())
    }
}

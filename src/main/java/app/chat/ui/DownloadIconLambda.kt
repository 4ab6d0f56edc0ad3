/*
 * Draws the filled download icon with a fixed content description and the theme's on-surface tint.
 */
package app.chat.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Download
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal object DownloadIconLambda {
    @Composable
    operator fun invoke() = Icon(Icons.Default.Download, "下载列表", tint = AppTheme.onSurfaceColor)
}

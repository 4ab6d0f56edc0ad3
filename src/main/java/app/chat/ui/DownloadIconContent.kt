/*
 * Shows the download-list icon in the on-surface tint, with a description for screen readers.
 */
package app.chat.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Download
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

/** 下载列表图标 */
@Composable
internal fun DownloadIconContent() {
    Icon(Icons.Default.Download, "下载列表", tint = AppTheme.getOnSurfaceColor())
}

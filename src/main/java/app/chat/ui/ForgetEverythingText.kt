/*
 * Shows a bold prompt asking whether she should forget everything, in the theme's on-surface
 * color.
 */
package app.chat.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

@Composable
internal fun ForgetEverythingText() {
    Text("让她忘掉一切？", color = AppTheme.getOnSurfaceColor(), fontWeight = FontWeight.Bold)
}

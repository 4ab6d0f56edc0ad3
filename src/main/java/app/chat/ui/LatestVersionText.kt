/*
 * Shows a bold, theme-coloured line telling the user the app is already up to date.
 */
package app.chat.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

@Composable
internal fun LatestVersionText() { Text("已是最新版本", color=ThemeColors.onSurfaceColor, fontWeight=FontWeight.Bold) }

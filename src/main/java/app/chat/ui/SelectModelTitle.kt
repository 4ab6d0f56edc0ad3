/*
 * Shows a bold, 16 sp, theme-coloured heading that asks the user to choose an AI model.
 */
package app.chat.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

@Composable
internal fun SelectModelTitle() { Text(text="选择AI模型", color=ThemeColors.onSurfaceColor, fontSize=16.sp, fontWeight=FontWeight.Bold) }

/*
 * Holds, in a file-private object, a composable lambda that draws a bold 22 sp ⋯ glyph in the
 * theme's outline colour.
 */
package app.chat.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

private object EllipsisTextLambda {
    val v: @Composable () -> Unit = {
        Text("⋯", color = AppTheme.outlineColor, fontSize = 22.sp, fontWeight = FontWeight.Bold)
    }
}

/*
 * Holds a RowScope composable lambda that draws the bold, outline-coloured 重新下载 label, a shape
 * that fits a button's content slot.
 */
package app.chat.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

internal object RedownloadButtonLabel {
    val v: @Composable (RowScope.() -> Unit) = {
        Text("重新下载", color = AppTheme.outlineColor, fontWeight = FontWeight.Bold)
    }
}

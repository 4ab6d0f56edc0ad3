/*
 * Shows a fixed text label in white, as content inside a row.
 */
package app.chat.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@Composable
private fun RowScope.CancelButtonContent() {
    Text("取消", color = Color.White)
}

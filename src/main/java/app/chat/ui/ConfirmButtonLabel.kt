/*
 * Draws a fixed white 17sp text label as a RowScope extension, so it can only be placed inside a
 * Row-like scope.
 */
package app.chat.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

@Composable
private fun RowScope.ConfirmButtonLabel() {
    Text("确定", color = Color.White, fontSize = 17.sp)
}

/*
 * White retry label text, drawn inside a button's RowScope.
 */
package app.chat.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@Composable
fun RowScope.RetryButtonContent() {
    Text("重试", color = Color.White)
}

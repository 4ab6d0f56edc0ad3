/*
 * Label for a row's exit action: bold red text, with no click handling of its own; the row around
 * it must supply that.
 */
package app.chat.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

@Composable
internal fun RowScope.ExitButton() {
    Text(
        "退出",
        color = Color(0xFFE53935),
        fontWeight = FontWeight.Bold
    )
}

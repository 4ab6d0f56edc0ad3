/*
 * Label for the logout confirmation action: bold red text in the same style as the exit label,
 * with no click handler of its own.
 */
package app.chat.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

@Composable
internal fun RowScope.LogoutConfirmButton() {
    Text(
        "确认注销",
        color = Color(0xFFE53935),
        fontWeight = FontWeight.Bold
    )
}

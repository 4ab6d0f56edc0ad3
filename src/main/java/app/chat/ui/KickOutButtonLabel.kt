/*
 * Draws the bold red label for a kick-out button; the RowScope receiver means it can only be
 * called inside a Row.
 */
package app.chat.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

@Composable
fun RowScope.KickOutButtonLabel() {
    Text("踢出", color = Color(0xFFE53935), fontWeight = FontWeight.Bold)
}

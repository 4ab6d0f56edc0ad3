/*
 * Composable row content with no parameters that shows one fixed label in bold, in a hard-coded
 * colour, so it never changes between calls.
 */
package app.chat.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

@Composable
fun RowScope.DissolveButtonLambda() {
    Text("解散", color = Color(0xFFE53935), fontWeight = FontWeight.Bold)
}

/*
 * Shows a fixed bold text label at 16 sp with no theme color applied.
 */
package app.chat.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

@Composable
fun DissolveGroupLabel() {
    Text("解散群", fontSize = 16.sp, fontWeight = FontWeight.Bold)
}

/*
 * Draws the closed label of a dropdown inside a Row: the current selection in theme colours,
 * followed by a small arrow.
 */
package app.chat.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import app.chat.ui.ThemeColors.onSurfaceColor
import app.chat.ui.ThemeColors.outlineColor

class DropdownTextContent(private val selection: MutableState<String>) {
    @Composable
    operator fun androidx.compose.foundation.layout.RowScope.invoke() {
        // Shows at most the first 12 characters, so a 20-character selection is cut to 12, and
        // maxLines keeps it on one row.
        androidx.compose.material3.Text(selection.value.take(12), color = onSurfaceColor, fontSize = 10.sp, fontWeight = FontWeight.Medium, maxLines = 1)
        androidx.compose.material3.Text("▼", color = outlineColor, fontSize = 9.sp)
    }
}

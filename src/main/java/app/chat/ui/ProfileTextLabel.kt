/*
 * Shows the given string as 14 sp on-surface text, with 12 dp padding on all four sides.
 */
package app.chat.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun profileTextLabel(text: String) {
    Text(text, Modifier.padding(12.dp), color = AppTheme.onSurfaceColor, fontSize = 14.sp)
}

/*
 * Draws the filled logout icon at 21dp, tinted with the theme outline color, with no content
 * description, so accessibility services skip it.
 */
package app.chat.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Logout
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun LogoutIconContent() {
    Icon(Icons.Default.Logout, null, modifier = Modifier.size(21.dp), tint = AppTheme.outlineColor)
}

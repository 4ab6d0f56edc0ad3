/*
 * Draws a 23 dp plus icon in the theme's secondary color; callers write AddIconContent(), which
 * runs the invoke operator.
 */
package app.chat.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object AddIconContent {
    @Composable
    operator fun invoke() {
        // The null content description marks the icon as decorative, so screen readers skip it.
        Icon(Icons.Default.Add, null, Modifier.size(23.dp), tint = AppTheme.secondaryColor)
    }
}

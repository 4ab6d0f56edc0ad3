/*
 * Draws the filled email icon at 19 dp in the theme's secondary color.
 */
package app.chat.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Email
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object EmailIconLambda {
    @Composable
    operator fun invoke() {
        // A null content description gives the icon no accessibility label, so screen readers skip
        // it.
        Icon(Icons.Default.Email, null, modifier = Modifier.size(19.dp), tint = AppTheme.secondaryColor)
    }
}

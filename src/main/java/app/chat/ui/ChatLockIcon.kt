/*
 * Renders a fixed 19dp lock icon in the theme's secondary color.
 */
package app.chat.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object ChatLockIcon {
    @Composable
    operator fun invoke() {
        // A null contentDescription leaves the icon unannounced by accessibility services.
        Icon(Icons.Default.Lock, contentDescription = null, modifier = Modifier.size(19.dp), tint = ThemeColors.secondaryColor)
    }
}

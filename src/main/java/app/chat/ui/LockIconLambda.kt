/*
 * Draws the filled lock icon at 19dp, tinted with the theme's secondary colour and given no
 * content description, so screen readers skip it.
 */
package app.chat.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun LockIconLambda() {
    Icon(Icons.Default.Lock, null, Modifier.size(19.dp), tint = ThemeColors.getSecondaryColor())
}

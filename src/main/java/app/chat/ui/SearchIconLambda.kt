/*
 * Draws the filled search icon at 18dp, tinted with the theme's outline colour; its null content
 * description leaves it unannounced by screen readers.
 */
package app.chat.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun SearchIconLambda() {
    Icon(Icons.Default.Search, null, Modifier.size(18.dp), tint = ThemeColors.getOutlineColor())
}

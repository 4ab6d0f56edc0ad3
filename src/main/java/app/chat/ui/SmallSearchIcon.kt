/*
 * Draws an 18 dp search icon tinted with AppTheme.outlineColor. It has no content description, so
 * accessibility services treat it as decorative.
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
fun SmallSearchIcon() {
    Icon(Icons.Default.Search, null, Modifier.size(18.dp), tint = AppTheme.outlineColor)
}

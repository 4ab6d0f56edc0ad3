/*
 * Draws the default search icon at 19dp, tinted with the theme outline color, with a null content
 * description so accessibility services treat it as decorative.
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
fun SearchIconComposable() {
    Icon(
        imageVector = Icons.Default.Search,
        contentDescription = null,
        modifier = Modifier.size(19.dp),
        tint = AppTheme.outlineColor
    )
}

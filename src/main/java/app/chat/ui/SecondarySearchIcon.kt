/*
 * Draws a 21dp search icon in the theme secondary color; it has a null content description, so
 * accessibility services treat it as decorative.
 */
package app.chat.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun SecondarySearchIcon() {
    androidx.compose.material3.Icon(
        imageVector = Icons.Default.Search,
        contentDescription = null,
        modifier = Modifier.size(21.dp),
        tint = AppTheme.getSecondaryColor()
    )
}

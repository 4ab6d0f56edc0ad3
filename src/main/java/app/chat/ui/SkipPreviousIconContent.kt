/*
 * Draws a white 36 dp skip-previous icon with a null content description, so accessibility
 * services get no label for it.
 */
package app.chat.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.SkipPrevious
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun SkipPreviousIconContent() {
    Icon(Icons.Default.SkipPrevious, null, Modifier.size(36.dp), Color.White)
}

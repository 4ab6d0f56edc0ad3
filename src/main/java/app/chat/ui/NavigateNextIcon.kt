/*
 * Draws a white 36 dp next-arrow icon with a null content description, so it is treated as
 * decorative.
 */
package app.chat.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.NavigateNext
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun NavigateNextIcon() {
    Icon(Icons.Default.NavigateNext, contentDescription = null, Modifier.size(36.dp), tint = Color.White)
}

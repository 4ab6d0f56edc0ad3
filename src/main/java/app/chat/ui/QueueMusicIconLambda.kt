/*
 * Draws a fixed white 24dp queue-music icon with no parameters or state.
 */
package app.chat.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.QueueMusic
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * White 24dp queue music icon.
 */
@Composable
fun QueueMusicIconLambda() {
    // A null contentDescription marks the icon as decorative, so accessibility services skip it.
    Icon(
        imageVector = Icons.Default.QueueMusic,
        contentDescription = null,
        modifier = Modifier.size(24.dp),
        tint = Color.White
    )
}

/*
 * Draws a 26 dp icon tinted with the theme's secondary color: pause while playing, play otherwise.
 */
package app.content

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.chat.ui.AppTheme

@Composable
fun PlayPauseIcon(playing: Boolean) {
    Icon(
        if (playing) Icons.Filled.Pause else Icons.Filled.PlayArrow,
        null,
        Modifier.size(26.dp),
        tint = AppTheme.secondaryColor
    )
}

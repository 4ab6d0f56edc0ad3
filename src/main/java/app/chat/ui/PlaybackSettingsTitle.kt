/*
 * Renders the bold 16sp heading for the playback settings section in the theme's surface colour,
 * through one shared instance.
 */
package app.chat.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

class PlaybackSettingsTitle {
    @Composable
    operator fun invoke() {
        Text("播放设置", color = ThemeColors.onSurfaceColor, fontSize = 16.sp, fontWeight = FontWeight.Bold)
    }
    companion object {
        val instance = PlaybackSettingsTitle()
    }
}

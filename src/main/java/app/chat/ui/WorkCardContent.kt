/*
 * Draws a square card for a work. It shows a cropped cover, or the first letter of the nick when
 * the cover string is empty. A dark gradient and the nick in white sit on top, and a dimmed play
 * overlay is added when showPlayIcon is set. The cover loads from its own address unless offline
 * mode is on or a load has failed; in either case it is read from bundled assets by file name.
 * Later children of the Box paint over earlier ones, which sets this layering.
 */
package app.chat.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.chat.ui.ThemeColors.highlightColorState as highlightColor
import com.jaltator.lxrj.data.Work

class WorkCardContent(private val cover: String, private val work: Work, private val showPlayIcon: Boolean) {
    @Composable
    operator fun invoke() {
        // aspectRatio(1f) makes the card as tall as the width the parent gives it.
        androidx.compose.foundation.layout.Box(
            modifier = androidx.compose.ui.Modifier.aspectRatio(1f)
        ) {
            if (cover.isNotEmpty()) {
                // The flag is remembered for as long as this card stays composed. Once onError
                // sets it, the recomposition reloads the image from the asset path, and later
                // loads keep using that path.
                var useOffline by remember { mutableStateOf(false) }
                // Only the text after the last slash is kept for the asset path, so a cover ending
                // in /img/a.jpg becomes covers/a.jpg.
                coil.compose.AsyncImage(
                    model = if (useOffline || com.jaltator.lxrj.data.ApiClient.offlineMode) {
                        "file:///android_asset/covers/" + cover.substringAfterLast('/')
                    } else cover,
                    contentDescription = null,
                    contentScale = androidx.compose.ui.layout.ContentScale.Crop,
                    modifier = androidx.compose.ui.Modifier.fillMaxSize(),
                    placeholder = androidx.compose.ui.graphics.painter.ColorPainter(app.chat.ui.surfaceColor),
                    error = androidx.compose.ui.graphics.painter.ColorPainter(app.chat.ui.surfaceColor),
                    onError = { useOffline = true }
                )
            } else {
                // No cover: show the first character of the nick
                androidx.compose.foundation.layout.Box(
                    modifier = androidx.compose.ui.Modifier.fillMaxSize(),
                    contentAlignment = androidx.compose.ui.Alignment.Center
                ) {
                    // For an empty nick, take(1) gives an empty string and the box stays blank.
                    // Otherwise the letter is drawn in the highlight colour at 30% alpha.
                    androidx.compose.material3.Text(
                        text = work.nick.take(1),
                        fontSize = 28.sp,
                        color = highlightColor.copy(alpha = 0.3f),
                        fontWeight = androidx.compose.ui.text.font.FontWeight.Bold
                    )
                }
            }
            // Gradient overlay from transparent to dark
            androidx.compose.foundation.layout.Box(
                modifier = androidx.compose.ui.Modifier
                    .fillMaxSize()
                    .background(
                        androidx.compose.ui.graphics.Brush.verticalGradient(
                            listOf(androidx.compose.ui.graphics.Color.Transparent, androidx.compose.ui.graphics.Color.Black.copy(alpha = 0.6f))
                        )
                    )
            )
            // This text is drawn after the gradient, so the white text sits on the darkened bottom
            // edge. maxLines keeps a long nick on one line.
            androidx.compose.material3.Text(
                text = work.nick,
                modifier = androidx.compose.ui.Modifier.align(androidx.compose.ui.Alignment.BottomStart).padding(horizontal = 10.dp, vertical = 8.dp),
                color = androidx.compose.ui.graphics.Color.White,
                fontSize = 14.sp,
                fontWeight = androidx.compose.ui.text.font.FontWeight.Bold,
                maxLines = 1
            )
            // The 20% black layer covers the whole card, dimming both the cover and the nick
            // beneath the icon.
            if (showPlayIcon) {
                androidx.compose.foundation.layout.Box(
                    modifier = androidx.compose.ui.Modifier.fillMaxSize().background(androidx.compose.ui.graphics.Color.Black.copy(alpha = 0.2f)),
                    contentAlignment = androidx.compose.ui.Alignment.Center
                ) {
                    androidx.compose.material3.Icon(
                        imageVector = androidx.compose.material.icons.Icons.Default.PlayArrow,
                        contentDescription = null,
                        tint = androidx.compose.ui.graphics.Color.White,
                        modifier = androidx.compose.ui.Modifier.size(32.dp)
                    )
                }
            }
        }
    }
}

/** The placeholder colour behind a loading or failed cover (the palette's surface colour). */
private val surfaceColor get() = ThemeColors.surfaceColor

/*
 * Handles the player's prepared callback: it starts looping playback and writes a display height
 * into shared Dp state.
 */
package app.chat.ui

import android.content.Context
import android.media.MediaPlayer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Dp

/**
 * Starts looping playback and sizes the video to 82% of the screen width, capped at 460dp.
 */
internal class VideoPreparedListener(
    private val context: Context,
    private val videoContentHeight: MutableState<Dp>
) : MediaPlayer.OnPreparedListener {
    override fun onPrepared(mp: MediaPlayer) {
        mp.isLooping = true; mp.start()
        val vw = mp.videoWidth; val vh = mp.videoHeight
        // A zero width or height skips sizing, which leaves the earlier height and avoids dividing
        // by zero.
        if (vw > 0 && vh > 0) {
            val density = context.resources.displayMetrics.density
            val screenW = context.resources.displayMetrics.widthPixels * 0.82f
            val aspectH = screenW * vh.toFloat() / vw.toFloat()
            val maxH = 460 * density
            // Example: 1080px screen at density 3 gives 885.6px; a 1920x1080 video gives 498.15px,
            // under the 1380px cap, so about 166dp.
            videoContentHeight.value = Dp(aspectH.coerceAtMost(maxH) / density)
        }
    }
}

package app.chat.ui

import android.content.Context
import android.widget.VideoView
import androidx.compose.runtime.State
import com.jaltator.lxrj.player.AudioPlayer

internal class DispatchLambda(
    val target: Any,
    val kind: Int,
) : (Any?) -> Any? {
    /**
     * kind 0 builds the announcement's VideoView; any other kind seeks the player to the fraction p0
     * of the duration held in target.
     */
    override operator fun invoke(p0: Any?): Any? =
        when (kind) {
            0 ->
                VideoView(target as Context).apply {
                    // With a null controller, no playback controls are attached.
                    setMediaController(null)
                }
            else -> {
                val fraction = (p0 as Number).toFloat()
                // p0 is a fraction of the target's value. For example, 0.25 of 200000 seeks to
                // 50000.
                AudioPlayer.seekTo((fraction * ((target as State<*>).value as Number).toInt()).toInt())
                Unit
            }
        }
}

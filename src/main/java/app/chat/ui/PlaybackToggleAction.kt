/*
 * A callable whose kind chooses between reading a Float state and toggling AudioPlayer.
 */
package app.chat.ui

import androidx.compose.runtime.State
import com.jaltator.lxrj.player.AudioPlayer

internal class PlaybackToggleAction(private val kind: Int, private val state: State<*>) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        // Kind 0 returns the state's Float, with null read as 0f.
        0 -> state.value as Float? ?: 0f
        else -> {
            // Toggles only while the state holds false; it must hold a non-null Boolean or the
            // cast throws.
            if (!(state.value as Boolean)) AudioPlayer.toggle()
            Unit
        }
    }
}

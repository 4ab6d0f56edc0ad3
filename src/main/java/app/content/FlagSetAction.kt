/*
 * Writes one fixed value into a single state, chosen by caseIndex: the chat tab, true, false or
 * null. Case 14 first pauses audio that is playing.
 */
package app.content

import androidx.compose.runtime.MutableState
import com.jaltator.lxrj.player.AudioPlayer

class FlagSetAction(
    private val caseIndex: Int,
    private val state: MutableState<Any?>,
) : () -> Unit {
    override fun invoke() {
        when (caseIndex) {
            1 -> {
                state.value = ChatTab.CHAT
                return
            }
            13 -> {
                setBooleanState(state, true)
                return
            }
            14 -> {
                try {
                    // toggle is called only while isPlaying is true, so this case never starts
                    // playback.
                    if (AudioPlayer.isPlaying.value) {
                        AudioPlayer.toggle()
                    }
                } catch (e: Exception) {
                }
                state.value = null
                return
            }
            // Kinds 15 and 28 use setBooleanState, unlike the plain assignment in the grouped
            // branch below.
            15, 28 -> {
                setBooleanState(state, false)
                return
            }
            18 -> {
                setFlag(state, false)
                return
            }
            0, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12 -> {
                state.value = true
                return
            }
            else -> {
                state.value = false
                return
            }
        }
    }
}

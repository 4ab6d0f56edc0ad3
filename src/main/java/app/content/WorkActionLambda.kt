/*
 * The click action of the daily play popup buttons. It reads the work and tracks held in the popup
 * states at click time and passes them, with the playback and visibility states, to playTrack.
 */
package app.content

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.jaltator.lxrj.data.Category
import com.jaltator.lxrj.data.Work

/**
 * Click handler that starts playback of the selected work, either entering or skipping.
 */
class WorkActionLambda(
    val popupWork: MutableState<*>,
    val popupTracks: MutableState<*>,
    val hostContext: Context,
    val choiceDay: String,
    val playingWork: MutableState<Work?>,
    val playingList: MutableState<List<Work>?>,
    val categoryList: State<List<Category>>,
    val audioAssets: State<Map<String, String>?>,
    val playerShown: MutableState<Boolean>,
    val popupShown: MutableState<Boolean>,
    val type: Int,
) : () -> Unit {

    override fun invoke() {
        // Type 0 passes "enter", and any other type passes "skip". The casts fail if popupWork or
        // popupTracks is null or of the wrong kind. The List<Track> cast checks only that the
        // value is a List, not its elements.
        return when (type) {
            0 -> playTrack(
                hostContext, choiceDay, playingWork, playingList, categoryList, audioAssets, playerShown, popupShown,
                popupWork.value as Work, popupTracks.value as List<Track>, "enter",
            )
            else -> playTrack(
                hostContext, choiceDay, playingWork, playingList, categoryList, audioAssets, playerShown, popupShown,
                popupWork.value as Work, popupTracks.value as List<Track>, "skip",
            )
        }
    }
}

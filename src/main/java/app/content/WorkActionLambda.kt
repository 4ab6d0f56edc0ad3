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
    val outer0: MutableState<*>,
    val outer1: MutableState<*>,
    val outer2: Context,
    val outer3: String,
    val outer4: MutableState<Work?>,
    val outer5: MutableState<List<Work>?>,
    val outer6: State<List<Category>>,
    val outer7: State<Map<String, String>?>,
    val outer8: MutableState<Boolean>,
    val outer9: MutableState<Boolean>,
    val type: Int,
) : () -> Unit {

    /**
     * Both types call playTrack with the same states; only the mode differs: "enter" for 0, "skip"
     * otherwise. Work and tracks are read from the states at click time.
     */
    override fun invoke() {
        return when (type) {
            0 -> playTrack(
                outer2, outer3, outer4, outer5, outer6, outer7, outer8, outer9,
                outer0.value as Work, outer1.value as List<Track>, "enter",
            )
            else -> playTrack(
                outer2, outer3, outer4, outer5, outer6, outer7, outer8, outer9,
                outer0.value as Work, outer1.value as List<Track>, "skip",
            )
        }
    }
}

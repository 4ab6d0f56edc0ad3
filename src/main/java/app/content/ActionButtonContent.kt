/*
 * Shows one text button of the daily play popup in one of two forms, chosen by type. Its click
 * handler is a WorkActionLambda that receives every captured state unchanged, so the popup's work,
 * tracks and visibility states must already be filled before the button is clicked.
 */
package app.content

import android.content.Context
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.jaltator.lxrj.data.Work
import androidx.compose.runtime.State
import com.jaltator.lxrj.data.Category

/**
 * Text buttons of the daily play popup in AppContent.
 */
class ActionButtonContent(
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
) {

    @Composable
    operator fun invoke() {
        // Type 0 pairs the enter label with WorkActionLambda type 0, which plays with "enter". Any
        // other type pairs the decline label with type 1, which plays with "skip". A new handler
        // object is built on each recomposition.
        return when (type) {
            0 -> {
                TextButton(onClick = WorkActionLambda(
                    popupWork, popupTracks, hostContext, choiceDay, playingWork, playingList, categoryList, audioAssets, playerShown, popupShown, 0,
                ),
                    content = { with(EnterButtonLabel) { Content() } },
                )
            }
            else -> {
                TextButton(onClick = WorkActionLambda(
                    popupWork, popupTracks, hostContext, choiceDay, playingWork, playingList, categoryList, audioAssets, playerShown, popupShown, 1,
                ),
                    content = { with(DeclineButtonLabel) { Content() } },
                )
            }
        }
    }
}

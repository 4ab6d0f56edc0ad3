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
) {

    @Composable
    operator fun invoke() {
        // Type 0 is the enter button and any other type the skip button. Every recomposition
        // builds a new WorkActionLambda that carries all ten captured values.
        return when (type) {
            0 -> {
                TextButton(onClick = WorkActionLambda(
                    outer0, outer1, outer2, outer3, outer4, outer5, outer6, outer7, outer8, outer9, 0,
                ),
                    content = { with(EnterButtonLabel) { Content() } },
                )
            }
            else -> {
                // The 1 passed here selects the "skip" mode in WorkActionLambda.
                TextButton(onClick = WorkActionLambda(
                    outer0, outer1, outer2, outer3, outer4, outer5, outer6, outer7, outer8, outer9, 1,
                ),
                    content = { with(DeclineButtonLabel) { Content() } },
                )
            }
        }
    }
}

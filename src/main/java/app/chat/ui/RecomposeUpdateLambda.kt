package app.chat.ui

import androidx.compose.runtime.Composer

/**
 * Recomposition lambda that draws circleAvatar with the captured text, label and size.
 */
class RecomposeUpdateLambda(
    private val text: String,
    private val label: String,
    private val width: Float,
    private val height: Float,
    private val changed: Int,
    private val defaultFlags: Int
) : (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, intValue: Int) {
        circleAvatar(text, label, width, height)
    }
}

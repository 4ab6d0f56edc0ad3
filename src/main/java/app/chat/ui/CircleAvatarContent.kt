package app.chat.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

/**
 * Recomposition lambda that draws circleAvatar with the captured text, label and size.
 */
class CircleAvatarContent(
    private val text: String,
    private val label: String,
    private val width: Float,
    private val height: Float,
    private val changed: Int,
    private val defaultFlags: Int
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        circleAvatar(text, label, width.dp, height)
    }
}

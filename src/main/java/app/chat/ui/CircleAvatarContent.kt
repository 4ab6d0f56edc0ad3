package app.chat.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

/**
 * Recomposition lambda that draws circleAvatar with the captured name, avatar url, size and font size.
 */
class CircleAvatarContent(
    private val name: String,
    private val avatarUrl: String,
    private val size: Float,
    private val fontSize: Float,
    private val changed: Int,
    private val defaultFlags: Int
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        circleAvatar(name, avatarUrl, size.dp, fontSize)
    }
}

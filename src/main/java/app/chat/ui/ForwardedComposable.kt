package app.chat.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

// Recomposition restart for chatAvatar; the changed mask is handled by the Compose compiler.
internal class ForwardedComposable(
    private val title: String,
    private val isSelf: Boolean,
    private val image: String,
    private val size: Float,
    changed: Int
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Calls chatAvatar again with the arguments captured at construction.
        chatAvatar(title, isSelf, image, size.dp)
    }
}

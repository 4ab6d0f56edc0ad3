package app.chat.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.jaltator.lxrj.data.ChatClient

/**
 * Pairs one stream snapshot with an animation flag and draws it as a bubble when invoked.
 */
class StreamTextItem(
    val value: ChatClient.AIStreamState?,
    private val streaming: Boolean,
) {
    @Composable
    operator fun invoke(
        receiver: LazyItemScope
    ) {

        // A null state gives empty text, so the bubble still draws.
        val text = value?.text.orEmpty()
        // A null state counts as not finished.
        val done = value?.done == true

        aiStreamBubble(
            text = text,
            done = done,
            streamingAnimation = streaming,
        )
    }
}

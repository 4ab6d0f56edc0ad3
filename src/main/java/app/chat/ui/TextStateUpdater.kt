package app.chat.ui

import androidx.compose.runtime.MutableState

/**
 * Click callback that writes a fixed text into targetState each time it runs.
 */
class TextStateUpdater(
    val text: String,
    val targetState: MutableState<String>,
    val mode: Int
) : Function0<Unit> {
    override fun invoke() {
        when (mode) {
            // Mode 0 appends the text, any other mode replaces the value
            0 -> targetState.value = targetState.value + text
            else -> targetState.value = text
        }
    }
}

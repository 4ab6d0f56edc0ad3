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

/** A [TextStateUpdater] into [targetState], which holds the text (the emoji keyboard's cells and category chips). */
@Suppress("UNCHECKED_CAST")
internal fun onClick(text: String, targetState: MutableState<*>, mode: Int) = TextStateUpdater(text, targetState as MutableState<String>, mode)

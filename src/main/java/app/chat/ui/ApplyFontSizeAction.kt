/*
 * Callback that applies a chosen font size: sets the local size state and the shared
 * AppState.uiScale, clears the flag, then shows a message naming sizeLabel.
 */
package app.chat.ui

import androidx.compose.runtime.MutableState

internal class ApplyFontSizeAction(
    private val fontSize: Float,
    private val sizeLabel: String,
    private val sizeState: MutableState<Float>,
    private val flagState: MutableState<Boolean>,
    private val messageState: MutableState<String>
) : Function0<Unit> {
    override fun invoke() {
        sizeState.value = fontSize
        AppState.uiScale.floatValue = fontSize
        flagState.value = false
        messageState.value = "字体已设为：$sizeLabel"
    }
}

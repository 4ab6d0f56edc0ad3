/*
 * Dispatches on caseIndex. Indexes 0 and 1 pass all four states to playPreviousTrack or
 * playNextTrack. Any other index flips visibility and empties the three text fields.
 */
package app.content

import androidx.compose.runtime.MutableState

class ToggleAndClearAction(
    private val caseIndex: Int,
    private val visibleState: MutableState<Boolean>,
    private val nameState: MutableState<String>,
    private val passwordState: MutableState<String>,
    private val codeState: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        when (caseIndex) {
            0 -> playPreviousTrack(visibleState, nameState, passwordState, codeState)
            1 -> playNextTrack(visibleState, nameState, passwordState, codeState)
            else -> {
                visibleState.value = !visibleState.value
                // The fields are emptied whether the form is being shown or hidden, so it always
                // reopens blank.
                nameState.value = ""
                passwordState.value = ""
                codeState.value = ""
            }
        }
    }
}

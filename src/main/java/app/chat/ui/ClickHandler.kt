package app.chat.ui

import androidx.compose.runtime.MutableState

/**
 * Click handler of the profile-sheet rows: raises [state], the flag that shows the row's dialog.
 * [kind] only tells the rows apart.
 */
class ClickHandler(private val kind: Int, private val state: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        state.value = true
    }
}

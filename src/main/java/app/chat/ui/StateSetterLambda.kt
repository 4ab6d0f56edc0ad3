package app.chat.ui

import androidx.compose.runtime.MutableState

/**
 * State setter.
 *
 * Sets the state to true, false or null depending on [kind].
 *
 * @param kind selects the value to set
 * @param state the mutable state to update
 */
class StateSetterLambda(
    private val kind: Int,
    state: MutableState<out Boolean?>
) : Function0<Unit> {
    @Suppress("UNCHECKED_CAST") private val state = state as MutableState<Boolean?>

    override fun invoke(): Unit {
        // Kinds 0 through 15 set true, 27 sets null, and every other kind sets false.
        state.value = when (kind) {
            in 0..15 -> true
            27 -> null
            else -> false
        }
    }
}

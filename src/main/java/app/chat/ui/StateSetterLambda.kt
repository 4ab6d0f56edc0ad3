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
@Suppress("UNCHECKED_CAST")
class StateSetterLambda(
    private val kind: Int,
    private val state: MutableState<*>
) : Function0<Unit> {

    override fun invoke(): Unit {
        // Kinds 0 through 15 set true, 27 sets null, and every other kind sets false.
        (state as MutableState<Boolean?>).value = when (kind) {
            in 0..15 -> true
            27 -> null
            else -> false
        }
    }
}

/*
 * Acts as a no-argument callback that clears a nullable Boolean state, choosing by id whether the
 * state becomes false or null.
 */
package app.chat.ui

import androidx.compose.runtime.MutableState

/**
 * Lambda that resets a state to false or null on invoke, depending on id.
 */
class StateResetter(
    private val id: Int,
    private val state: MutableState<Boolean?>
) : () -> Unit {
    /**
     * Ids 0, 1, 6 to 12, 16, 18, 19 and 22 to 25 write false; ids 2 to 5, 13 to 15, 17, 20, 21, 26
     * to 28 and every other id write null.
     */
    override fun invoke() {
        // The choice matters for readers that tell false from null, such as a check for == false;
        // a check for == true treats both alike.
        when (id) {
            0 -> {
                state.value = false
            }
            1 -> {
                state.value = false
            }
            2 -> {
                // For example, StateResetter(2, s)() leaves s.value null, while StateResetter(1,
                // s)() leaves it false.
                state.value = null
            }
            3 -> {
                state.value = null
            }
            4 -> {
                state.value = null
            }
            5 -> {
                state.value = null
            }
            6 -> {
                state.value = false
            }
            7 -> {
                state.value = false
            }
            8 -> {
                state.value = false
            }
            9 -> {
                state.value = false
            }
            10 -> {
                state.value = false
            }
            11 -> {
                state.value = false
            }
            12 -> {
                state.value = false
            }
            13 -> {
                state.value = null
            }
            14 -> {
                state.value = null
            }
            15 -> {
                state.value = null
            }
            16 -> {
                state.value = false
            }
            17 -> {
                state.value = null
            }
            18 -> {
                state.value = false
            }
            19 -> {
                state.value = false
            }
            20 -> {
                state.value = null
            }
            21 -> {
                state.value = null
            }
            22 -> {
                state.value = false
            }
            23 -> {
                state.value = false
            }
            24 -> {
                state.value = false
            }
            25 -> {
                state.value = false
            }
            26 -> {
                state.value = null
            }
            27 -> {
                state.value = null
            }
            28 -> {
                state.value = null
            }
            else -> {
                // Any id outside 0 to 28, such as -1 or 40, lands here and writes null.
                state.value = null
            }
        }
    }
}

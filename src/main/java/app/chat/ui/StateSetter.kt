/*
 * Writes a fixed value into one MutableState when invoked, with the value picked by kind: true for
 * 8, 9, 17, 23 and 26; null for 16, 21, 22, 27 and 28; one step down or up for 14 and 15; the
 * empty string for any kind outside 0 to 28; and false for every other code. The state's type is
 * erased by the cast, so callers must pair each kind with a state whose type can hold that value.
 */
package app.chat.ui

import androidx.compose.runtime.MutableState

/**
 * kind is fixed at construction, so each instance is a reusable callback that writes the same kind
 * of value on every call.
 */
class StateSetter(private val kind: Int, private val state: MutableState<*>) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> (state as MutableState<Any?>).value = false
            1 -> (state as MutableState<Any?>).value = false
            2 -> (state as MutableState<Any?>).value = false
            3 -> (state as MutableState<Any?>).value = false
            4 -> (state as MutableState<Any?>).value = false
            5 -> (state as MutableState<Any?>).value = false
            6 -> (state as MutableState<Any?>).value = false
            7 -> (state as MutableState<Any?>).value = false
            8 -> (state as MutableState<Any?>).value = true
            9 -> (state as MutableState<Any?>).value = true
            10 -> (state as MutableState<Any?>).value = false
            11 -> (state as MutableState<Any?>).value = false
            12 -> (state as MutableState<Any?>).value = false
            13 -> (state as MutableState<Any?>).value = false
            // Reads the current count through FormComposables.stateToInt and stores one less, e.g.
            // 5 becomes 4; no lower bound is applied here.
            14 -> (state as MutableState<Any?>).value =
                FormComposables.stateToInt(state as MutableState<Int>) - 1

            // Same as kind 14 but adds one, e.g. 5 becomes 6, with no upper bound.
            15 -> (state as MutableState<Any?>).value =
                FormComposables.stateToInt(state as MutableState<Int>) + 1

            16 -> (state as MutableState<Any?>).value = null
            17 -> (state as MutableState<Any?>).value = true
            18 -> (state as MutableState<Any?>).value = false
            19 -> (state as MutableState<Any?>).value = false
            20 -> (state as MutableState<Any?>).value = false
            21 -> (state as MutableState<Any?>).value = null
            22 -> (state as MutableState<Any?>).value = null
            23 -> (state as MutableState<Any?>).value = true
            24 -> (state as MutableState<Any?>).value = false
            25 -> (state as MutableState<Any?>).value = false
            26 -> (state as MutableState<Any?>).value = true
            27 -> (state as MutableState<Any?>).value = null
            28 -> (state as MutableState<Any?>).value = null
            else -> (state as MutableState<Any?>).value = ""
        }
    }
}

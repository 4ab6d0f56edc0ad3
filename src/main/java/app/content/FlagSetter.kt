/*
 * A no-argument callback that writes a fixed value into one nullable boolean state. The value
 * depends only on type.
 */
package app.content

import androidx.compose.runtime.MutableState

/**
 * Sets [state] to the value chosen by [type].
 */
class FlagSetter(
    val type: Int,
    val state: MutableState<Boolean?>,
) : () -> Unit {

    override fun invoke() {
        // Types 2, 4, 22–25, 27, 28 and any value not listed set true. Types 14, 15, 18 and 26 set
        // null. Type 10 goes through setFlag with false. All other listed types set false.
        when (type) {
            0 -> state.value = false
            1 -> state.value = false
            2 -> state.value = true
            3 -> state.value = false
            4 -> state.value = true
            5 -> state.value = false
            6 -> state.value = false
            7 -> state.value = false
            8 -> state.value = false
            9 -> state.value = false
            10 -> setFlag(state, false)
            11 -> state.value = false
            12 -> state.value = false
            13 -> state.value = false
            14 -> state.value = null
            15 -> state.value = null
            16 -> state.value = false
            17 -> state.value = false
            18 -> state.value = null
            19 -> state.value = false
            20 -> state.value = false
            21 -> state.value = false
            22 -> state.value = true
            23 -> state.value = true
            24 -> state.value = true
            25 -> state.value = true
            26 -> state.value = null
            27 -> state.value = true
            28 -> state.value = true
            else -> state.value = true
        }
    }
}

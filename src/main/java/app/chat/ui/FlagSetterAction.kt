/*
 * Turns a fixed numeric action id into one write on a shared nullable flag state: clearing it to
 * null, setting it true or false, or toggling it. Because the id is set at construction, every
 * call to the same instance makes the same kind of write.
 */
package app.chat.ui

import androidx.compose.runtime.MutableState

class FlagSetterAction(private val actionId: Int, private val flag: MutableState<Any?>) {
    operator fun invoke() {
        // Ids 0, 1, 10, 13 and 14 clear the flag, and 2, 3, 4 and 12 set it true. Id 11 toggles
        // it, and every other id sets it false, including negative ids and ids above 28.
        when (actionId) {
            0 -> { ChatUtils.categories; flag.value = null }
            1 -> flag.value = null
            2 -> { ChatUtils.categories; flag.value = true }
            3 -> { ChatUtils.categories; flag.value = true }
            4 -> flag.value = true
            5 -> flag.value = false
            6 -> flag.value = false
            7 -> flag.value = false
            8 -> { ChatUtils.categories; flag.value = false }
            9 -> flag.value = false
            10 -> flag.value = null
            // The flag must already hold a Boolean. A null value, such as the one left after id 0
            // runs, makes this cast throw.
            11 -> { ChatUtils.categories; flag.value = !(flag.value as Boolean) }
            12 -> { ChatUtils.categories; flag.value = true }
            13 -> flag.value = null
            14 -> { ChatUtils.categories; flag.value = null }
            15 -> flag.value = false
            16 -> { ChatUtils.categories; flag.value = false }
            17 -> { ChatUtils.categories; flag.value = false }
            18 -> flag.value = false
            19 -> { ChatUtils.categories; flag.value = false }
            20 -> flag.value = false
            21 -> { ChatUtils.categories; flag.value = false }
            22 -> flag.value = false
            23 -> { ChatUtils.categories; flag.value = false }
            24 -> flag.value = false
            25 -> { ChatUtils.categories; flag.value = false }
            26 -> flag.value = false
            27 -> { ChatUtils.categories; flag.value = false }
            28 -> flag.value = false
            else -> { ChatUtils.categories; flag.value = false }
        }
    }
}

/*
 * Builds callbacks that write into a Compose MutableState chosen by an integer code fixed at
 * construction. StateSetterLambda is a no-argument action that maps its code to true, null or
 * false. ValueChangeSetter takes one argument and either stores it, sometimes as a shortened
 * string or as a Boolean, or reads the state to rotate a graphics layer. Both cast the state's
 * type parameter without checking it.
 */
package app.chat.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.GraphicsLayerScope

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

    /**
     * For example, kind 3 sets true, 27 sets null, and 16 or 40 set false.
     */
    override fun invoke(): Unit {
        (state as MutableState<Boolean?>).value = when (kind) {
            in 0..15 -> true
            27 -> null
            else -> false
        }
    }
}

class ValueChangeSetter(
    private val caseIndex: Int,
    state: MutableState<*>,
): (Any?) -> Unit {
    /**
     * The cast is done once at construction, so each invoke writes through it with no further
     * cast.
     */
    @Suppress("UNCHECKED_CAST") private val state = state as MutableState<Any?>
    override fun invoke(p1: Any?) {
            when (caseIndex) {
                0 -> state.value = p1 as String
                1 -> state.value = p1 as String
                // take(500) keeps at most the first 500 characters, and shorter input is stored
                // unchanged; cases 5 and 17 cap at 200, and case 6 caps at 2000.
                2 -> state.value = (p1 as String).take(500)
                3 -> state.value = p1 as String
                4 -> state.value = p1 as String
                5 -> state.value = (p1 as String).take(200)
                6 -> state.value = (p1 as String).take(2000)
                7 -> state.value = p1 as String
                8 -> state.value = p1 as String
                9 -> state.value = p1 as String
                10 -> state.value = (p1 as String).take(500)
                11 -> state.value = p1 as String
                12 -> state.value = p1 as String
                13 -> state.value = p1 as String
                14 -> state.value = p1 as String
                15 -> state.value = p1 as String
                16 -> state.value = p1 as String
                17 -> state.value = (p1 as String).take(200)
                // Case 18 expects a Boolean, so a String here throws ClassCastException.
                18 -> state.value = p1 as Boolean
                // Cases 19 and 20 leave the state unchanged: they read it as a Number and set the
                // layer's rotationZ in degrees, so a state of 90 turns the layer a quarter turn.
                19 -> (p1 as GraphicsLayerScope).rotationZ = (state.value as Number).toFloat()
                20 -> (p1 as GraphicsLayerScope).rotationZ = (state.value as Number).toFloat()
                else -> state.value = p1 as String
            }
    }
}

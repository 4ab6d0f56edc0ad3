package app.chat.ui

import android.net.Uri
import androidx.compose.runtime.MutableState

/**
 * 按 kind 设置两个 State 的回调：
 * - 2..5: primaryState = it as String; resultState = ""
 * - 其余: primaryState = false; resultState = it as Uri
 */
internal class ValueSetterCallback(
    private val kind: Int,
    primaryState: MutableState<*>,
    resultState: MutableState<*>,
) : (Any?) -> Unit {
    // The callers' states hold Strings, Booleans or Uris; each kind writes only its own types.
    @Suppress("UNCHECKED_CAST") private val primaryState = primaryState as MutableState<Any?>
    @Suppress("UNCHECKED_CAST") private val resultState = resultState as MutableState<Any?>
    /**
     * Casts do not check kind: a value of the wrong type, or null, throws ClassCastException.
     */
    override fun invoke(value: Any?) {
        when (kind) {
            // Kinds 0, 1 and any kind outside 2..5 share this behaviour: set primaryState to
            // false, store the Uri.
            0 -> {
                primaryState.value = false
                resultState.value = value as Uri
            }
            1 -> {
                primaryState.value = false
                resultState.value = value as Uri
            }
            // Kinds 2 to 5 store the string and reset resultState to "".
            2 -> {
                primaryState.value = value as String
                resultState.value = ""
            }
            3 -> {
                primaryState.value = value as String
                resultState.value = ""
            }
            4 -> {
                primaryState.value = value as String
                resultState.value = ""
            }
            5 -> {
                primaryState.value = value as String
                resultState.value = ""
            }
            else -> {
                primaryState.value = false
                resultState.value = value as Uri
            }
        }
    }
}

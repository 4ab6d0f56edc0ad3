/*
 * A no-argument action that sets state to null whatever value target holds, since both branches do
 * the same.
 */
package app.chat.ui

import androidx.compose.runtime.MutableState

class ClearStateAction(private val target: Int, private val state: MutableState<Any?>) : () -> Unit {
    override fun invoke() {
        when (target) {
            0 -> { state.value = null }
            else -> {
                state.value = null
            }
        }
    }
}

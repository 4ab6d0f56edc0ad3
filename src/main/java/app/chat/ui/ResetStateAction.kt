/*
 * Action that writes idx into state and then empties input.
 */
package app.chat.ui

import androidx.compose.runtime.MutableState

class ResetStateAction(private val idx: Int, private val state: MutableState<Int>, private val input: MutableState<String>) : () -> Unit {
    override fun invoke() { state.value = idx; input.value = "" }
}

/*
 * Callback that writes its fixed Int into valueState on each invocation.
 */
package app.chat.ui

import androidx.compose.runtime.MutableState

internal class SetIntStateAction(private val value: Int, private val valueState: MutableState<Int>) :
    () -> Unit {
    override fun invoke() {
        valueState.value = value
    }
}

/*
 * Each call waits one second and then lowers a positive seconds state by one, while zero or below
 * is left unchanged.
 */
package app.chat.ui

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.delay

private suspend fun CountdownCoroutine(secondsState: MutableState<Any?>) {
    if (intStateValue(secondsState) > 0) {
        delay(1000)
        secondsState.value = intStateValue(secondsState) - 1
    }
}

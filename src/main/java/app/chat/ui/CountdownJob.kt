/*
 * If getIntState is positive, waits one second, then stores getIntState's fresh result minus one.
 */
package app.chat.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun CountdownJob(state: MutableState<Int>) {
    if (getIntState(state) > 0) {
        delay(1000L)
        state.value = getIntState(state) - 1
    }
}

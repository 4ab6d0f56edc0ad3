/*
 * While runningState is true, adds 2 to offsetState every 30ms, which is roughly 67 units a
 * second.
 */
package app.chat.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.delay

suspend fun ProgressAnimator(
    runningState: State<Boolean>,
    offsetState: MutableState<Float>
) {
    while (runningState.value) {
        offsetState.value = offsetState.value + 2f
        delay(30)
    }
}

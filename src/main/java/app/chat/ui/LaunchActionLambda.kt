/*
 * Launches one coroutine on coroutineScope per invoke: mode 0 reloads devices through
 * DeviceReloadCoroutine with state as a device list, and any other mode calls toggleMomentLike
 * with state as a moment list.
 */
package app.chat.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LaunchActionLambda(
    val coroutineScope: CoroutineScope,
    val captured: Map<String, Any?>,
    val state: MutableState<Any?>,
    val mode: Int
) {
    fun invoke() {
        if (mode == 0) {
            coroutineScope.launch {
                DeviceReloadCoroutine(captured, state as MutableState<List<Map<String, Any?>>>)(this)
            }
            return
        }
        coroutineScope.launch {
            toggleMomentLike(captured, state as MutableState<List<MomentSummary>>)
        }
    }
}

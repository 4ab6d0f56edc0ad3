/*
 * Serves as a no-argument click callback that picks one of four behaviours by actionId and
 * launches it in the given coroutine scope. The two state holders mean different things in each
 * branch, so a caller must pass states whose contents suit the chosen id.
 */
package app.chat.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ActionClickHandler(
    private val scope: CoroutineScope,
    private val expandedState: MutableState<Boolean>,
    private val loadingState: MutableState<Boolean>,
    private val actionId: Int
) : () -> Unit {
    override fun invoke() {
        // Any id other than 0, 1 or 2 takes the last branch, which sets the first state to false
        // before launching.
        when (actionId) {
            0 -> {
                scope.launch { serverPingAction(expandedState, loadingState as MutableState<String>) }
            }
            1 -> {
                expandedState.value = !expandedState.value
                loadingState.value = false
                scope.launch { DndToggleAction(expandedState) }
            }
            2 -> {
                // 此操作中第一个状态保存访客列表
                @Suppress("UNCHECKED_CAST")
                val visitorsState = expandedState as MutableState<List<Any>>
                scope.launch { LoadVisitorsAction(visitorsState, loadingState)() }
            }
            else -> {
                expandedState.value = false
                scope.launch { ClearMemoriesAction(loadingState as MutableState<List<MemorySummary>>)(this) }
            }
        }
    }
}

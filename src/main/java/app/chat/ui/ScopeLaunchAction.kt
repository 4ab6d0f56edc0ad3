/*
 * Starts fetchMemoriesAction on the given scope with the loading and memory states, returning
 * without waiting for it.
 */
package app.chat.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun scopeLaunchAction(scope: CoroutineScope, loading: MutableState<Boolean>, memories: MutableState<List<MemorySummary>>) {
    scope.launch {
        fetchMemoriesAction(loading, memories)
    }
}

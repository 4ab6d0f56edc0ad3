/*
 * Listens to lifecycle events and launches a reload coroutine in the given scope each time the
 * owner resumes. The coroutine is handed the three state holders to fill.
 */
package app.chat.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ResumeRefreshObserver(private val friendsState: MutableState<*>, private val incomingState: MutableState<*>, private val outgoingState: MutableState<*>, private val scope: CoroutineScope) : androidx.lifecycle.LifecycleEventObserver {
    override fun onStateChanged(source: androidx.lifecycle.LifecycleOwner, event: androidx.lifecycle.Lifecycle.Event) {
        // Every resume, including the first, launches a new coroutine. Other events are ignored.
        if (event == androidx.lifecycle.Lifecycle.Event.ON_RESUME) {
            scope.launch(block = ResumeLoadCoroutine(friendsState, incomingState, outgoingState))
        }
    }
}

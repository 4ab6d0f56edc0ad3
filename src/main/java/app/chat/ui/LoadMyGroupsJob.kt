package app.chat.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

// Coroutine block that loads into the watched state when launched
class LoadMyGroupsJob(private val watchedState: MutableState<Any>) : suspend (CoroutineScope) -> Unit {
    /**
     * scope is not used. Each run reloads into watchedState.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        loadMyGroups(watchedState)
    }
}

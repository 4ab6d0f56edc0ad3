/*
 * Suspend action that asks ChatClient to clear stored memories, then empties the shared memory
 * list state when that call returns null.
 */
package app.chat.ui

import androidx.compose.runtime.MutableState
import com.jaltator.lxrj.data.ChatClient
import kotlinx.coroutines.CoroutineScope

internal class ClearMemoriesAction(private val memoryState: MutableState<List<MemorySummary>>) :
    suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        // Any non-null result leaves memoryState unchanged, so the list on screen stays as it was.
        if (ChatClient.clearMemories() == null) {
            memoryState.value = emptyList()
        }
    }
}

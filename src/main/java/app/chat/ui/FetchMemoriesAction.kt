/*
 * Sets the loading flag, replaces the memory list with the ApiClient result, then clears the flag;
 * if the fetch throws, loading stays true.
 */
package app.chat.ui

import androidx.compose.runtime.MutableState
import com.jaltator.lxrj.data.ApiClient

internal suspend fun fetchMemoriesAction(loadingState: MutableState<Boolean>, memoriesState: MutableState<List<MemorySummary>>) {
        loadingState.value = true
        memoriesState.value = ApiClient.getAIMemories()
        loadingState.value = false
    }

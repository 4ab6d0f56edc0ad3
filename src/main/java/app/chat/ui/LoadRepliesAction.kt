/*
 * Suspends while ApiClient.supportReplies() fetches replies, stores them in repliesState, then
 * sets loadingState to true.
 */
package app.chat.ui

import androidx.compose.runtime.MutableState
import com.jaltator.lxrj.data.ApiClient
import kotlinx.coroutines.CoroutineScope

private suspend fun CoroutineScope.LoadRepliesAction(repliesState: MutableState<List<*>?>, loadingState: MutableState<Boolean>) {
    repliesState.value = ApiClient.supportReplies(); loadingState.value = true
}

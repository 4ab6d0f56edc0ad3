/*
 * Fetches support replies from ApiClient into repliesState, then sets loadingState to true once
 * the fetch returns.
 */
package app.chat.ui

import androidx.compose.runtime.MutableState
import com.jaltator.lxrj.data.ApiClient
import com.jaltator.lxrj.data.SupportReply

internal suspend fun loadRepliesTask(repliesState: MutableState<List<SupportReply>>, loadingState: MutableState<Boolean>) {
    repliesState.value = ApiClient.supportReplies()
    loadingState.value = true
}

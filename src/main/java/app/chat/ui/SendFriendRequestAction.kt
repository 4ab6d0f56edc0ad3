/*
 * Sends a friend request by username, then resets the search UI whatever the outcome.
 */
package app.chat.ui

import androidx.compose.runtime.MutableState
import com.jaltator.lxrj.data.ChatClient
import com.jaltator.lxrj.data.SearchUser

suspend fun SendFriendRequestAction(
    u: SearchUser,
    searchMsgState: MutableState<String?>,
    searchResultsState: MutableState<List<SearchUser>>,
    searchingState: MutableState<Boolean>,
    searchQueryState: MutableState<String>,
) {
    val err = ChatClient.sendRequest(u.username)
    // A null error means success, so the fixed pending message is shown instead; any error string
    // is shown as is.
    searchMsgState.value = err ?: "请求已发送，等待对方同意"
    searchResultsState.value = emptyList(); searchingState.value = false; searchQueryState.value = ""
}

/*
 * Accepts a friend request through ChatClient using its sender, then reloads the friend and
 * request lists into the three given states.
 */
package app.chat.ui

import androidx.compose.runtime.MutableState
import com.jaltator.lxrj.data.ChatClient
import com.jaltator.lxrj.data.FriendReq

suspend fun AcceptFriendCoroutine(
    request: FriendReq,
    statusState: MutableState<Any?>,
    errorState: MutableState<Any?>,
    loadingState: MutableState<Any?>
) {
    val from: String = request.from
    ChatClient.accept(from)
    loadFriendsAndRequests(
        statusState,
        errorState,
        loadingState
    )
}

/*
 * Rejects a friend request using its sender, then reloads friends and incoming requests into the
 * given states so the lists refresh.
 */
package app.chat.ui

import androidx.compose.runtime.MutableState
import com.jaltator.lxrj.data.ChatClient
import com.jaltator.lxrj.data.FriendReq

suspend fun RejectFriendRequestJob(request: FriendReq, friends: MutableState<Any?>, incomingRequests: MutableState<Any?>, forward: MutableState<Any?>) {
    ChatClient.reject(request.from)
    loadFriendsAndRequests(friends, incomingRequests, forward)
}

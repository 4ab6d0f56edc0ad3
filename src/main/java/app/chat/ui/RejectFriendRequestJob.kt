package app.chat.ui

import androidx.compose.runtime.MutableState
import com.jaltator.lxrj.data.ChatClient
import com.jaltator.lxrj.data.FriendReq

suspend fun rejectFriendRequest(request: FriendReq, friends: MutableState<List<FriendInfo>>, incomingRequests: MutableState<List<FriendReq>>, forward: MutableState<String>) {
    // The lists reload only after reject returns; a throw from reject skips the reload.
    ChatClient.reject(request.from)
    loadFriendsAndRequests(friends, incomingRequests, forward)
}

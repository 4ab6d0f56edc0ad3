/*
 * Deletes one friend through ChatClient, then reloads friends and requests into the given states.
 * If the delete throws, no reload happens.
 */
package app.chat.ui

import androidx.compose.runtime.MutableState
import com.jaltator.lxrj.data.ChatClient
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.DeleteFriendCoroutine(
    friendId: String,
    friendsState: MutableState<*>,
    requestsState: MutableState<*>,
    isLoadingState: MutableState<*>
) {
    ChatClient.deleteFriend(friendId)
    loadFriendsAndRequests(friendsState, requestsState, isLoadingState)
}

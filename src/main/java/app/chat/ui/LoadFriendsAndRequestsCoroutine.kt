package app.chat.ui

import androidx.compose.runtime.MutableState

/**
 * Forwards all three states to loadFriendsAndRequests unchanged, in the same order.
 */
suspend fun loadFriendsAndRequestsCoroutine(nextImeAction: MutableState<Any?>, bytes: MutableState<Any?>, cleaned: MutableState<Any?>) { loadFriendsAndRequests(nextImeAction, bytes, cleaned) }

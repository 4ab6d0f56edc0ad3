/*
 * Hands the friends, incoming and outgoing states to loadFriendsAndRequests, suspending until it
 * returns.
 */
package app.chat.ui

import androidx.compose.runtime.MutableState

suspend fun loadFriendsAndRequestsCoroutine(friends: MutableState<Any?>, incoming: MutableState<Any?>, outgoing: MutableState<Any?>) { loadFriendsAndRequests(friends, incoming, outgoing) }

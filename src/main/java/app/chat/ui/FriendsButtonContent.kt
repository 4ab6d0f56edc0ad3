/*
 * Composable button content chosen by kind: kind 0 renders the friends action and any other kind
 * the profile action. Both buttons pass the same scope and four shared states to ChatFormActions,
 * differing only in its mode argument.
 */
package app.chat.ui

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

class FriendsButtonContent(
    private val scope: CoroutineScope,
    private val state0: MutableState<Any?>,
    private val state1: MutableState<Any?>,
    private val state2: MutableState<Any?>,
    private val state3: MutableState<Any?>,
    private val kind: Int
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        when (kind) {
            0 -> TextButton(onClick = ChatFormActions(scope, state0, state1, state2, state3, 0)) {
                ChatStrings.friendsActionContent()
            }
            else -> TextButton(onClick = ChatFormActions(scope, state0, state1, state2, state3, 2)) {
                ChatStrings.profileActionContent()
            }
        }
    }
}

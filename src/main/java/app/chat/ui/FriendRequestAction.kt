/*
 * Click handler that launches the accept coroutine for kind 0 and the reject job for any other
 * kind, passing on the request and three states.
 */
package app.chat.ui

import androidx.compose.runtime.MutableState
import com.jaltator.lxrj.data.FriendReq
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class FriendRequestAction(
    private val scope: CoroutineScope,
    private val request: FriendReq,
    private val state1: MutableState<Any?>,
    private val state2: MutableState<Any?>,
    private val state3: MutableState<Any?>,
    private val kind: Int
) : Function0<Unit> {
    override operator fun invoke() {
        // The states keep their order, so for accept state1 to state3 arrive as status, error and
        // loading.
        when (kind) {
            0 -> scope.launch { AcceptFriendCoroutine(request, state1, state2, state3) }
            else -> scope.launch { RejectFriendRequestJob(request, state1, state2, state3) }
        }
    }
}

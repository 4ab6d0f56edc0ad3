/*
 * Callback that, when invoked, first sets the shared state to null synchronously and then launches
 * work on the conversation in the given scope: DeleteConversationCoroutine for mode 0 and
 * DeleteFriendAction for any other mode.
 */
package app.chat.ui

import androidx.compose.runtime.MutableState
import com.jaltator.lxrj.data.Conversation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ConversationActionLambda(
    private val scope: CoroutineScope,
    private val state: MutableState<Any?>,
    private val conversation: Conversation,
    private val mode: Int,
) : () -> Unit {
    override fun invoke() {
        when (mode) {
            0 -> { state.value = null; scope.launch { DeleteConversationCoroutine(conversation) } }
            else -> { state.value = null; scope.launch(block = DeleteFriendAction(conversation)) }
        }
    }
}

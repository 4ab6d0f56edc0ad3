/*
 * A no-argument callback for a message action: it clears the selected message, then starts one of
 * two suspend actions on the given scope. Index 0 retries sending the message, and any other index
 * deletes and resends it. Both actions get the same message, message list, conversation and
 * reply-to state.
 */
package app.chat.ui

import androidx.compose.runtime.MutableState
import com.jaltator.lxrj.data.ChatMessage
import com.jaltator.lxrj.data.Conversation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LaunchMessageAction(
    private val scope: CoroutineScope,
    private val selectedMessageState: MutableState<ChatMessage?>,
    private val msg: ChatMessage,
    private val messages: List<ChatMessage>,
    private val conversation: Conversation,
    private val replyToMessageState: MutableState<String?>,
    private val actionIndex: Int
) : Function0<Unit> {

    override fun invoke() {
        // The selection is cleared at once, before either launched action starts to run.
        selectedMessageState.value = null
        // Only 0 picks retry. Every other value, including negatives, falls to the
        // delete-and-resend branch.
        when (this.actionIndex) {
            0 -> {
                scope.launch {
                    retrySend(
                        msg,
                        messages,
                        conversation,
                        replyToMessageState
                    )
                }
            }
            else -> {
                // Runs on the same scope, so cancelling that scope also cancels an unfinished
                // delete-and-resend.
                scope.launch {
                    deleteAndResendMessage(
                        msg,
                        messages,
                        conversation,
                        replyToMessageState
                    )
                }
            }
        }
    }
}

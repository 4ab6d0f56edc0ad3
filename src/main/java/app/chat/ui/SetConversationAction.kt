/*
 * Click callback that writes its conversation into the shared state when invoked. Both kind
 * branches make the same assignment, so kind never changes the result.
 */
package app.chat.ui

import androidx.compose.runtime.MutableState
import com.jaltator.lxrj.data.Conversation

class SetConversationAction(
    val conversation: Conversation,
    val state: MutableState<Conversation?>,
    val kind: Int
) : Function0<Unit> {
    override fun invoke() {
        when (kind) {
            0 -> {
                state.value = conversation
            }
            else -> {
                state.value = conversation
            }
        }
    }
}

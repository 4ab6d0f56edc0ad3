/*
 * Click action that clears the selected conversation and puts the given conversation into
 * conversationState; both kind branches run these same two assignments.
 */
package app.chat.ui

import androidx.compose.runtime.MutableState
import com.jaltator.lxrj.data.Conversation

class ClearConversationAction(val conversation: Conversation, val selectedState: MutableState<Conversation?>, val conversationState: MutableState<Conversation?>, val kind: Int) : Function0<Unit> {
    override fun invoke() {
        when (kind) {
            0 -> {
                selectedState.value = null; conversationState.value = conversation
            }
            else -> {
                selectedState.value = null; conversationState.value = conversation
            }
        }
    }
}

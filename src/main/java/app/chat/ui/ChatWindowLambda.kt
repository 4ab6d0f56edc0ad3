/*
 * Draws one of two parts of a member-removal dialog, chosen by kind: kind 0 gives a button whose
 * click runs a StateUpdateAction, and any other kind gives confirmation text naming the selected
 * member and the conversation. subject must be the type that branch casts it to.
 */
package app.chat.ui

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.sp
import app.content.ExitOrLogoutAction
import app.content.StateUpdateAction
import com.jaltator.lxrj.data.Conversation
import com.jaltator.lxrj.data.GroupMember

class ChatWindowLambda(
    private val subject: Any?,
    private val selectedMemberState: MutableState<GroupMember?>,
    private val kind: Int,
) {

    @Composable
    fun Content() {
        when (kind) {
            0 -> {
                val exitOrLogoutAction = subject as ExitOrLogoutAction
                // Keyed on the action, so the click handler is kept across recompositions and
                // rebuilt only when a different action is passed.
                val onClick = remember(exitOrLogoutAction) {
                    StateUpdateAction(exitOrLogoutAction, selectedMemberState, 1)
                }
                TextButton(
                    onClick = onClick,
                    content = AppIcons.textButtonContent,
                )
            }

            else -> {
                // This branch expects a member to be selected already, and throws if the state is
                // still null.
                val member = selectedMemberState.value!!
                val targetNickname = member.username
                val conversation = subject as Conversation
                val conversationName = conversation.name
                Text(
                    "确定将 $targetNickname 踢出「$conversationName」吗？",
                    color = AppTheme.getTextColor(),
                    fontSize = 13.sp,
                )
            }
        }
    }
}

package app.chat.ui

import androidx.compose.runtime.MutableState
import com.jaltator.lxrj.data.ChatClient

internal suspend fun commentMomentAndRefresh(
    momentId: Int,
    commentTextState: MutableState<String>,
    momentsState: MutableState<List<MomentItem>>
) {
    // The text is cleared only after the comment call returns, so a thrown failure keeps the
    // draft.
    ChatClient.commentMoment(momentId, commentTextState.value)
    commentTextState.value = ""
    momentsState.value = ChatClient.getMoments()
}

/**
 * 发送 of the comment dialog as ActionDispatchAction (action 1) launches it: comments [text] on
 * moment [momentId], then reloads [moments] ([commentMomentAndRefresh]).
 */
@Suppress("UNCHECKED_CAST")
fun DeleteWorkCoroutine(momentId: Int, text: MutableState<*>, moments: MutableState<*>): suspend kotlinx.coroutines.CoroutineScope.() -> Unit =
    { commentMomentAndRefresh(momentId, text as MutableState<String>, moments as MutableState<List<MomentItem>>) }

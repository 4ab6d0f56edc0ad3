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

package app.chat.ui

import androidx.compose.runtime.MutableState
import com.jaltator.lxrj.data.ChatClient

/**
 * Posts text without media, clears the input, then reloads all moments.
 */
suspend fun MomentsLoader(input: MutableState<String>, output: MutableState<List<MomentItem>>) {
    ChatClient.postMoment(input.value, mediaUrls = "")
    input.value = ""
    output.value = ChatClient.getMoments()
}

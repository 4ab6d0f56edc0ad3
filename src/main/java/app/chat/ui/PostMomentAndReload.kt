/*
 * Posts the draft text as a moment without media, clears the draft, then reloads the feed;
 * postMomentCoroutine wraps this for launchers that hold untyped states.
 */
package app.chat.ui

import androidx.compose.runtime.MutableState
import com.jaltator.lxrj.data.ChatClient

suspend fun postMomentAndReload(input: MutableState<String>, output: MutableState<List<MomentItem>>) {
    ChatClient.postMoment(input.value, mediaUrls = "")
    // Reached only if postMoment returns; if it throws, the draft keeps its text.
    input.value = ""
    output.value = ChatClient.getMoments()
}

/** 发布 as ActionDispatchAction (action 2) launches it: posts [draft] and reloads [moments] ([postMomentAndReload]). */
@Suppress("UNCHECKED_CAST")
fun postMomentCoroutine(draft: MutableState<*>, moments: MutableState<*>): suspend kotlinx.coroutines.CoroutineScope.() -> Unit =
    { postMomentAndReload(draft as MutableState<String>, moments as MutableState<List<MomentItem>>) }

/*
 * Turns a pending open request into a conversation once the list holds it, and writes the match
 * into out. Any run that gets past the null check resets ChatClient.pendingOpenConv to null.
 */
package app.chat.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.jaltator.lxrj.data.ChatClient
import com.jaltator.lxrj.data.Conversation
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow

// Polls the conversation list (25 tries, 160 ms apart) for the pending "type:target" key.
suspend fun PendingConversationOpener(key: State<Any>, convs: State<List<Conversation>>, out: MutableState<Any>) {
    val k = key.value
    if (k == null) return
    repeat(25) {
        // convs is read again on each try, so conversations that arrive within about 4 s (25 × 160
        // ms) are still found.
        val found = convs.value.firstOrNull { "${it.type}:${it.target}" == k }
        if (found != null) { out.value = found; (ChatClient.pendingOpenConv as MutableStateFlow<String?>).value = null; return }
        delay(160)
    }
    (ChatClient.pendingOpenConv as MutableStateFlow<String?>).value = null
}

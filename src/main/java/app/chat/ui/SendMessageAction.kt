/*
 * Sends the trimmed input at most once per send. Blank text or a send already in progress is
 * ignored. Otherwise it sets sending, clears the box and launches SendMessageCoroutine with the
 * trimmed text.
 */
package app.chat.ui

import androidx.compose.runtime.MutableState
import com.jaltator.lxrj.data.Conversation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.text.trim

class SendMessageAction(
    private val scope: CoroutineScope,
    private val inputText: MutableState<String>,
    private val sending: MutableState<Boolean>,
    private val conversation: Conversation?,
    private val isAi: Boolean,
    private val model: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        val trimmed = inputText.value.trim()
        if (trimmed.isEmpty() || sending.value) return
        // sending is set before the launch, so a second tap returns early until it is cleared; the
        // coroutine receives this state.
        sending.value = true
        inputText.value = ""
        scope.launch(block = SendMessageCoroutine(conversation, trimmed, isAi, model, sending))
    }
}

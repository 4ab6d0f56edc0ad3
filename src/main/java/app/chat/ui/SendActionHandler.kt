package app.chat.ui

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.jaltator.lxrj.data.Conversation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SendActionHandler(
    val scope: CoroutineScope,
    val onError: MutableState<String?>,
    val onLoadingChange: MutableState<Boolean?>,
    val conversation: Conversation,
    val sendOriginal: Boolean,
    val onComplete: MutableState<Uri?>,
    val context: Context,
    val uri: Uri?,
    val uiStateFlow: MutableState<Boolean?>
) : () -> Unit {
    /**
     * Clears the old error and turns loading on before the send starts. onLoadingChange is also
     * handed to SendMessageTask.
     */
    override fun invoke() {
        onError.value = null
        onLoadingChange.value = true
        scope.launch(
            block = SendMessageTask(
                conversation, sendOriginal, onComplete, context, uri,
                uiStateFlow, onLoadingChange
            )
        )
        return Unit
    }
}

/**
 * The send SendActionHandler launches: the image at [uri] goes out through SendImageMessageCoroutine
 * (as the chat window's preview sends it), then [uploading] is cleared. [picked] and [flag] are
 * handed over by the caller; the send reads neither.
 */
internal class SendMessageTask(
    private val conversation: Conversation,
    private val sendOriginal: Boolean,
    private val picked: MutableState<Uri?>,
    private val context: Context,
    private val uri: Uri?,
    private val flag: MutableState<Boolean?>,
    private val uploading: MutableState<Boolean?>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (uri != null) SendImageMessageCoroutine(scope, conversation, sendOriginal, mutableStateOf(null), context, uri, mutableStateOf(""), mutableStateOf(true))
        uploading.value = false
    }
}

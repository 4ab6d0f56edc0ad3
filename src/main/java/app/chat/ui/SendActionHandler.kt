package app.chat.ui

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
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

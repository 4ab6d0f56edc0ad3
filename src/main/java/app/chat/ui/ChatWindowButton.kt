/*
 * Renders a text button with the shared chat-window label, whose click runs an ActionCallback
 * built from the mode, context, text and file-client states and the coroutine scope.
 */
package app.chat.ui

import android.content.Context
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

@Composable
internal fun ChatWindowButton(
    scope: CoroutineScope,
    textState: MutableState<String>,
    mode: Int,
    context: Context,
    isFileClient: MutableState<Boolean>
) {
    TextButton(
        onClick = ActionCallback(mode, context, textState, isFileClient, scope),
        content = ChatStrings.chatWindowButtonLabel
    )
}

package app.chat.ui

import android.net.Uri
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.vector.ImageVector
import app.chat.image.chatImg
import com.jaltator.lxrj.data.Conversation
import kotlinx.coroutines.CoroutineScope

class ChatLambda(
    val value: Any?,
    val extra: Any?,
    val onAction: () -> Unit,
    val changedFlags: Int,
    val kind: Int
) {
    /**
     * Kind 1 keeps the conversation in value and the long-click callback in extra.
     */
    constructor(conversation: Conversation, onAction: () -> Unit, onLongClick: () -> Unit, changedFlags: Int) : this(
        value = conversation, extra = onLongClick, onAction = onAction, changedFlags = changedFlags, kind = 1
    )

    /**
     * Kind 0 keeps the scope in value and the expanded state in extra.
     */
    constructor(
        scope: CoroutineScope, expanded: MutableState<Boolean>, changedFlags: Int, onAction: () -> Unit
    ) : this(
        value = scope, extra = expanded, onAction = onAction, changedFlags = changedFlags, kind = 0
    )

    // kind selects which composable this shared lambda renders
    @Composable
    operator fun invoke() {
        // Each kind expects fixed types in value and extra, so pairing a kind with the wrong data
        // fails at the cast with ClassCastException.
        when (kind) {
            0 -> TextButton(
                onClick = ChatClickLambda(
                    value as CoroutineScope,
                    extra as MutableState<Boolean>,
                    changedFlags,
                    onAction,
                    2
                ),
                content = AppIcons.textButtonContent
            )
            1 ->ChatActionHandler2(value as Conversation, onAction, extra as () -> Unit)
            2 -> SheetItem(
                value as ImageVector,
                                  extra as String,
                                  onAction)
            3 -> chatImg(value as Uri, extra as (Int) -> Unit, onAction)
            else -> showGameScreen(value as String, extra as String, onAction)
        }
    }
}

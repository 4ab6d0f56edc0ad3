/*
 * Builds one of four text buttons, picked by an integer kind, each pairing a click action with a
 * fixed button content. The two constructors fill the same untyped fields. The first always sets
 * kind 2 with a Context, an AppItem and two states. The second takes a CoroutineScope and lets the
 * caller choose the kind. At composition the fields are cast back to the types the chosen branch
 * expects, so a kind whose fields hold other types fails with a cast exception.
 */
package app.chat.ui

import android.content.Context
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.chat.common.CoroutineAction
import com.jaltator.lxrj.data.AIMemory
import com.jaltator.lxrj.data.AppItem
import com.jaltator.lxrj.data.GroupInfo
import kotlinx.coroutines.CoroutineScope

internal class ActionButtonLambda {
    /**
     * Kinds 0, 1 and 2 each have their own branch in invoke, and any other value falls to the
     * memory button.
     */
    private val kind: Int
    // the CoroutineScope, or the AppItem for kind 2
    private val subject: Any
    private val state: MutableState<*>
    /**
     * Holds a String for kind 0, a GroupInfo for kind 1, a MutableState<Int?> for kind 2 and an
     * AIMemory otherwise.
     */
    private val payload: Any?
    private val handler: Any?

    constructor(ctx: Context, item: AppItem, state: MutableState<*>, state1: MutableState<*>) {
        kind = 2
        handler = ctx
        subject = item
        this.state = state
        payload = state1
    }

    constructor(scope: CoroutineScope, state: MutableState<*>, payload: Any?, handler: Any?, kind: Int) {
        this.kind = kind
        subject = scope
        this.state = state
        this.payload = payload
        this.handler = handler
    }

    @Composable
    operator fun invoke() {
        when (kind) {
            0 -> TextButton(
                onClick = SearchAction(subject as CoroutineScope, state, payload as String, handler as Context),
                content = ChatScreenSingletons.chatWindowButtonContent,
            )
            // Both CoroutineAction branches share the scope and state, and differ only in payload
            // and in the action kind passed on: 6 here, 7 for memory.
            1 -> TextButton(
                onClick = CoroutineAction(subject as CoroutineScope, state, payload as GroupInfo, handler as () -> Unit, 6),
                content = ChatScreenSingletons.groupDetailButtonContent,
            )
            2 -> TextButton(
                onClick = RedownloadAction(handler as Context, subject as AppItem, state as MutableState<AppItem?>, payload as MutableState<Int?>),
                content = ButtonLabelAliases.storeButtonContent,
            )
            else -> TextButton(
                onClick = CoroutineAction(subject as CoroutineScope, state, payload as AIMemory, handler as MutableState<*>, 7),
                content = IconLambdas.memoryButtonContent,
            )
        }
    }
}

/** The clear-history action under the name ActionButtonLambda builds it by (ClickAction kind 2). */
internal typealias SearchAction = ClickAction

/** The chat screen's button contents under their holder's other name. */
internal typealias ChatScreenSingletons = ChatScreenLambdas

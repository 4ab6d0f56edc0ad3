/*
 * Runs a chat action chosen by kind. Kind 0 stores credentials, marks the state true, opens the
 * ChatClient connection, starts the foreground service, then fetches profile and conversations in
 * a coroutine.
 */
package app.chat.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import com.jaltator.lxrj.ChatForegroundService
import com.jaltator.lxrj.data.ChatClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ChatActionHandler(private val scope: CoroutineScope, private val state: MutableState<Any?>, private val context: Context, private val kind: Int) : () -> Unit {
    /**
     * The two secondary constructors differ only in argument order: this one selects kind 0, the
     * next one kind 1.
     */
    constructor(context: Context, scope: CoroutineScope, state: MutableState<Any?>) : this(scope, state, context, 0)

    constructor(scope: CoroutineScope, context: Context, state: MutableState<Any?>) : this(scope, state, context, 1)

    override operator fun invoke() {
        when (kind) {
            0 -> {
                ChatClient.saveAuth(context)
                state.value = true
                ChatClient.connect()
                ChatForegroundService.start(context)
                scope.launch { FetchProfileAndConversations(2, null)() }
            }
            // Any other kind does nothing.
        }
    }
}

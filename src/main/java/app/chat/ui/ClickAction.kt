/*
 * Click handler that resets a state and launches one of three background jobs chosen by kind, each
 * given the context and query string.
 */
package app.chat.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ClickAction(
    private val scope: CoroutineScope,
    state: MutableState<*>,
    private val context: Context,
    private val query: String,
    private val kind: Int
) : Function0<Unit> {
    /**
     * Cast once so invoke can write null or false into a state of any declared type.
     */
    @Suppress("UNCHECKED_CAST") private val state = state as MutableState<Any?>
    /**
     * Fixes kind at 2, so invoke takes the else branch and clears chat history for pkg.
     */
    constructor(
        coroutineScope: CoroutineScope,
        s: MutableState<*>,
        pkg: String,
        ctx: Context
    ) : this(
        scope = coroutineScope,
        state = s,
        context = ctx,
        query = pkg,
        kind = 2
    )
    override operator fun invoke() {
        when (kind) {
            0 -> {
                state.value = null
                scope.launch { AppDataCoroutine(context, query) }
            }
            1 -> {
                state.value = null
                scope.launch { saveImageToAlbum(context, query) }
            }
            else -> {
                // Every kind other than 0 and 1 lands here and writes false rather than null.
                state.value = false
                scope.launch { ClearChatHistoryAction(context, query)() }
            }
        }
    }
}

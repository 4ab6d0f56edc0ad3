/*
 * Packs three different click actions into one no-argument callable, picked by the private kind
 * that each secondary constructor fixes: 0 takes a Context and CoroutineScope, 1 takes four
 * states, and 2 takes a String plus three states. The untyped scope and target fields are cast
 * inside invoke according to kind, so their real types depend on which constructor built the
 * object.
 */
package app.chat.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ActionCallback(
    private val kind: Int,
    private val mode: Int,
    private val loading: MutableState<*>?,
    private val draft: MutableState<*>?,
    private val scope: Any?,
    private val target: Any?
) : () -> Unit {

    constructor(
        mode: Int,
        context: Context,
        loading: MutableState<*>,
        draft: MutableState<*>,
        scope: CoroutineScope,
    ) : this(0, mode, loading, draft, scope, context)

    constructor(
        mode: Int,
        loading: MutableState<*>,
        draft: MutableState<*>,
        state2: MutableState<*>,
        state3: MutableState<*>,
    ) : this(1, mode, loading, draft, state2, state3)

    constructor(
        mode: Int,
        target: String,
        loading: MutableState<*>,
        draft: MutableState<*>,
        state2: MutableState<*>,
    ) : this(2, mode, loading, draft, target, state2)

    override fun invoke() {
        when (kind) {
            0 -> {
                val loading = loading as MutableState<Any?>
                loading.value = false
                val context = target as Context
                val scope = scope as CoroutineScope
                // The loading flag is cleared before the launch, so it is already false while
                // GroupAnnouncementUpdater runs in the coroutine with mode, context and the draft
                // text state.
                scope.launch { GroupAnnouncementUpdater(mode, context, draft as MutableState<String>).run() }
            }
            // Stores mode in the first state and blanks the other three, e.g. mode 3 leaves
            // loading at 3 and draft, scope and target all empty strings.
            1 -> {
                (loading as MutableState<Any?>).value = mode
                (draft as MutableState<Any?>).value = ""
                (scope as MutableState<Any?>).value = ""
                (target as MutableState<Any?>).value = ""
            }
            else -> {
                // For kind 2 the constructor put the String in scope and the last state in target,
                // so these casts follow that layout.
                val loading = loading as MutableState<Any?>
                // Only mode 2 turns the dark flag on, both here and in AppState; scope holds the display
                // string for the confirmation text.
                loading.value = mode == 2
                AppState.isDarkMode.value = mode == 2
                (draft as MutableState<Any?>).value = false
                (target as MutableState<Any?>).value = "已切换为：$scope"
            }
        }
    }
}

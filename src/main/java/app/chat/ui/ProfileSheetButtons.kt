/*
 * Chooses one of three TextButtons for a profile sheet by the integer kind, and wires each click
 * to an action object built from the same four shared states and the scope. Kinds 0 and 1 both use
 * AccountActions and differ only in the mode number and label content; any other kind uses
 * AccountActionHandler with the payload as a Context.
 */
package app.chat.ui

import android.content.Context
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

/**
 * What payload must be depends on kind: a MutableState for 0 and 1, a Context otherwise. A
 * mismatch throws ClassCastException only when invoke runs.
 */
class ProfileSheetButtons(
    val scope: CoroutineScope,
    val firstState: MutableState<Any?>,
    val secondState: MutableState<Any?>,
    val thirdState: MutableState<Any?>,
    val fourthState: MutableState<Any?>,
    val payload: Any,
    val kind: Int
) {
    // Context variant, always the handler button
    constructor(
        context: Context,
        firstState: MutableState<Any?>,
        secondState: MutableState<Any?>,
        thirdState: MutableState<Any?>,
        fourthState: MutableState<Any?>,
        scope: CoroutineScope
    ) : this(scope, firstState, secondState, thirdState, fourthState, context, 2)

    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke() {
        // Kind is fixed at construction, so the same instance shows the same button on every
        // recomposition.
        when (kind) {
            0 -> TextButton(onClick = AccountActions(scope, firstState, secondState, thirdState, fourthState, payload as MutableState<Any?>, 1), content = ChatStrings.accountActionContent)
            1 -> TextButton(onClick = AccountActions(scope, firstState, secondState, thirdState, fourthState, payload as MutableState<Any?>, 2), content = ChatStrings.accountSecondActionContent)
            else -> TextButton(onClick = AccountActionHandler(payload as Context, firstState, secondState, thirdState, fourthState, scope), content = ChatStrings.accountHandlerContent)
        }
    }
}

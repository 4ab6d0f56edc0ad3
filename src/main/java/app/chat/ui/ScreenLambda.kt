/*
 * Composable callable that draws one TextButton whose click handler and content are chosen by
 * kind, with the two untyped values cast to whatever that branch needs. The secondary constructors
 * fix kind at 2 for a context and app item, and at 1 for three states; other kinds come only
 * through the primary constructor. A value of the wrong type for the chosen kind fails with a
 * ClassCastException during composition.
 */
package app.chat.ui

import android.content.Context
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.jaltator.lxrj.data.AppItem
import com.jaltator.lxrj.data.Conversation
import kotlinx.coroutines.CoroutineScope

// kind picks the screen whose text button is drawn; first and second carry that screen's values
class ScreenLambda(
    private val kind: Int,
    private val state: MutableState<Any?>,
    private val first: Any?,
    private val second: Any?
) {
    constructor(
        context: Context,
        item: AppItem,
        state: MutableState<Any?>
    ) : this(state = state, first = context, second = item, kind = 2)
    constructor(
        q: MutableState<Any?>,
        results: MutableState<Any?>,
        isSearching: MutableState<Any?>
    ) : this(state = q, first = results, second = isSearching, kind = 1)
    @Composable
    operator fun invoke() {
        // Kinds outside 0 to 3, negatives included, draw the clear button and expect first to be a
        // Context and second a state.
        when (kind) {
            0 -> TextButton(
                onClick = ConversationActionLambda(
                    first as CoroutineScope,
                    state,
                    second as Conversation,
                    0
                ),
                content = AppIcons.chatMainButtonContent
            )
            1 -> TextButton(
                onClick = remember {
                    FeedbackStateUpdater(
                        state,
                        first as MutableState<Any?>,
                        second as MutableState<Any?>,
                        2
                    )
                },
                content = AppIcons.profileSheetButtonContent
            )
            2 -> TextButton(
                onClick = ContextActionLambda(
                    6,
                    state,
                    first as Context,
                    second as AppItem
                ),
                content = ButtonLabelAliases.storeButtonContent
            )
            // Kind 3 casts both state and second to Boolean states, so both must hold Boolean
            // values.
            3 -> TextButton(
                onClick = ActionClickHandler(
                    first as CoroutineScope,
                    state as MutableState<Boolean>,
                    second as MutableState<Boolean>,
                    3
                ),
                content = IconLambdas.memoryButtonContent
            )
            else -> TextButton(
                onClick = ContextActionLambda(
                    first as Context,
                    state,
                    second as MutableState<Any?>,
                    7
                ),
                content = IconLambdas.clearButtonLabel
            )
        }
    }
}

/*
 * Adds one lazy item for each element of the current messages list. Keys, content types and item
 * bodies all read the same snapshot, and rendering also gets the loading state.
 */
package app.chat.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState

class MessageListBuilderLambda(
    private val messagesState: MutableState<Any?>,
    private val loadingState: MutableState<Any?>,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // Throws if the state is null or holds anything other than a List.
        val value = messagesState.value as List<*>
        scope.items(
            count = value.size,
            key = ItemKeyExtractor(value, 6),
            contentType = ItemKeyExtractor(value, 7),
            itemContent = LazyItemRenderer(value, loadingState, 1),
        )
    }
}

/*
 * Emits one lazy item for each entry of the list held in itemsState, and GroupItemLambda draws
 * each one.
 */
package app.chat.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

private class StateListItemsBuilder(private val itemsState: MutableState<List<Any>>, private val scope: CoroutineScope) : (LazyListScope) -> Unit {
override fun invoke(listScope: LazyListScope) {
    val items = itemsState.value
    // With a null key, items are keyed by their position.
    listScope.items(count = items.size, key = null, contentType = ItemKeyExtractor(5, items)) { index ->
        GroupItemLambda(items, scope, itemsState).invoke(this, index, null, null)
    }
}
}

/*
 * Emits one lazy item for each entry of the list held in itemsState, and GroupItemContent draws
 * each one with selectionState.
 */
package app.chat.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState

private class StateListItemsBuilderWithKeys(private val itemsState: MutableState<List<Any>>, private val selectionState: MutableState<Any?>) : (LazyListScope) -> Unit {
override fun invoke(listScope: LazyListScope) {
    val items = itemsState.value
    // Keys come from ItemKeyExtractor and must be unique, because lazy lists throw on a duplicate
    // key.
    listScope.items(
        count = items.size,
        key = ItemKeyExtractor(15, items),
        contentType = ItemKeyExtractor(16, items)
    ) { index ->
        GroupItemContent(items, selectionState, 2)(this, index)
    }
}
}

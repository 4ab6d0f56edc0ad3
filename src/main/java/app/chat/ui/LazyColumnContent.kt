package app.chat.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState

internal class LazyColumnContent(
    private val listState: MutableState<List<Any?>>,
    private val selectionState: MutableState<Any?>
) : Function1<LazyListScope, Unit> {
    override fun invoke(LazyColumn: LazyListScope) {
        LazyColumn.item(content = HeaderLambda(listState))
        // The list is read once, so the item count and both item lambdas use the same snapshot.
        val currentList = listState.value
        val count = currentList.size
        // Kind 22 returns null for every index, so all rows share one content type.
        val contentTypeFn = ItemKeyExtractor(currentList, 22)
        val itemContent = IndexedItemContent(currentList, selectionState, 3)
        LazyColumn.items(count, contentType = contentTypeFn, itemContent = itemContent)
        LazyColumn.item(content = ComposeHelpers.trailingItem)
    }
}

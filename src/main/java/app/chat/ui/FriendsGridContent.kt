/*
 * Each time it is applied to a LazyGridScope, it emits one grid item per element of the current
 * list in gridItemsState.
 */
package app.chat.ui

import androidx.compose.runtime.MutableState

class FriendsGridContent(private val gridItemsState: MutableState<List<*>>, private val itemContent: (Any?) -> Unit) : (androidx.compose.foundation.lazy.grid.LazyGridScope) -> Unit {
    override fun invoke(scope: androidx.compose.foundation.lazy.grid.LazyGridScope) {
        // The list is read once, so the item count and both helpers get the same list.
        val value = gridItemsState.value
        scope.items(count = value.size, contentType = ItemKeyExtractor(value, 17), itemContent = ListItemLambda(value, itemContent, 1))
    }
}

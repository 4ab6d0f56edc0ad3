package app.chat.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState

/** LazyColumn content with one item per entry of the list state */
internal class MemberListContent(
    private val members: MutableState<List<String?>>
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // The list is read once, so the count and the item lambdas see the same list.
        val items = members.value
        // A null key keys items by position.
        scope.items(
            count = items.size,
            key = null,
            contentType = ItemKeyExtractor(items, 23),
            itemContent = ListItemContent(items, 2)
        )
    }
}

package app.chat.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState

private class MomentsListBuilder(
    private val momentsState: MutableState<List<MomentItem>>
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // One read of the list, so the count and each index lookup use the same snapshot.
        val items = momentsState.value
        // A null key keys rows by position; each item itself is the content type.
        scope.items(
            items.size,
            null,
            { index -> items[index] },
            ListItemContent(items)
        )
    }
}

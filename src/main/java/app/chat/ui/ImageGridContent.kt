package app.chat.ui

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.runtime.MutableState

private fun LazyGridScope.ImageGridContent(
    itemsState: MutableState<List<ImageItem>>,
    selectedState: MutableState<ImageItem?>
) {
    // Item ids must be unique to act as keys. Items with the same pathAndName share a content
    // type, so their compositions can be reused.
    items(itemsState.value, key = { it.id }, contentType = { it.pathAndName }) { ss ->
        ImageGridItem(ss, selectedState)
    }
}

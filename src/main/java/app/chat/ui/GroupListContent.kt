/*
 * Fills a lazy list with the entries of the category that groupIndex selects, split into rows
 * drawn by ChunkedRowItem.
 */
package app.chat.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState

internal class GroupListContent(private val groupIndex: MutableState<Int>, private val expanded: MutableState<Boolean>) : (LazyListScope) -> Unit {
   override operator fun invoke(scope: LazyListScope) {
      val items = categories[groupIndex.value].second
      // Rows of eight entries, the last row may be shorter
      val rows = items.chunked(8)
      val rowContent = ChunkedRowItem(rows, expanded, 0)
      // For example, 20 entries chunk into rows of 8, 8 and 4, so three items are emitted.
      scope.items(rows.size, null, ListItemContentType(rows, 3)) { index -> rowContent(this, index) }
   }
}

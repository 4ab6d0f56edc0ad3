/*
 * Builds a LazyColumn's content from a list held in state: a header with the entry count, one
 * tappable text row per entry, then a shared trailing item. Tapping a row stores that entry in
 * selectionState.
 */
package app.chat.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.content.ComposeHelpers

internal class LazyColumnContent(
    private val listState: MutableState<List<Any?>>,
    private val selectionState: MutableState<Any?>
) : Function1<LazyListScope, Unit> {
    /**
     * Count and rows come from one read of the list, so indices stay in range for this pass of the
     * builder.
     */
    override fun invoke(LazyColumn: LazyListScope) {
        // The header reads listState itself, so its count follows the current list.
        LazyColumn.item(content = HeaderLambda(listState))
        val currentList = listState.value
        val count = currentList.size
        val contentTypeFn = ItemKeyExtractor(currentList, 22)
        val itemContent = IndexedItemContent(currentList, selectionState, 3)
        // No key is passed, so this resolves to Compose's own items and rows are identified by
        // position; kind 22 returns null for every row, giving all rows one content type.
        LazyColumn.items(count, contentType = contentTypeFn, itemContent = itemContent)
        LazyColumn.item(content = ComposeHelpers.trailingItem)
    }
}

/** The head row of [LazyColumnContent]: how many entries the list holds. */
internal fun HeaderLambda(listState: MutableState<List<Any?>>): @Composable LazyItemScope.() -> Unit = {
    Text("${listState.value.size} 个", Modifier.padding(horizontal = 20.dp, vertical = 8.dp), color = ThemeColors.getOutlineColor(), fontSize = 12.sp)
}

/** A row of [LazyColumnContent]: the entry at the index; a tap selects it. [kind] is the lambda group's branch (3). */
internal fun IndexedItemContent(items: List<Any?>, selectionState: MutableState<Any?>, kind: Int): @Composable LazyItemScope.(Int) -> Unit = { index ->
    Text(items[index].toString(), Modifier.fillMaxWidth().clickable { selectionState.value = items[index] }.padding(horizontal = 20.dp, vertical = 12.dp),
        color = ThemeColors.getOnSurfaceColor(), fontSize = 14.sp)
}

/*
 * Supplies the body of a lazy grid, turning each app in the list state into one keyed cell whose
 * tap stores that app in the selection state.
 */
package app.chat.ui

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.jaltator.lxrj.data.AppItem

class AppGridContent(
        private val itemsState: MutableState<List<AppItem>>,
        private val selectedState: MutableState<AppItem?>
    ) : (LazyGridScope) -> Unit {
    override fun invoke(scope: LazyGridScope) {
        // The list is read once here, so the key lambda and every cell index into the same
        // snapshot.
        val items = itemsState.value
            scope.items(
                count = items.size,
                key = { index -> items[index].id },
                contentType = { 1 }
            ) { index ->
                LazyItemRenderer(
                    item = items[index],
                    onDetail = { item -> selectedState.value = item }
                )
            }
    }
}

/** A cell of the app grid: the app's card, whose tap opens its detail. */
@Composable
fun LazyItemRenderer(item: AppItem, onDetail: (AppItem) -> Unit) = AppGridCard(item) { onDetail(item) }

/*
 * Grid item content that draws SkeletonGridItem for every index. The two shared instances differ
 * only in variant, which invoke never reads, so both render the same.
 */
package app.chat.ui

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

class GridItemPlaceholder(private val variant: Int) : @Composable (LazyGridItemScope, Int) -> Unit {

    companion object {
        val itemsInstance = GridItemPlaceholder(0)
        val placeholderInstance = GridItemPlaceholder(1)
    }

    @Composable
    override fun invoke(
        scope: LazyGridItemScope,
        index: Int
    ) {
        SkeletonGridItem()
    }
}

/*
 * Acts as the content block of a lazy grid: invoking it with a LazyGridScope adds one cell for
 * each entry in list, and each cell is drawn from that list, the context and the three states. The
 * selected and app states are passed on cast to MutableState<Any?>.
 */
package app.chat.ui

import android.content.Context
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * The key argument is null, so cells are identified by position, and inserting or removing an
 * entry moves remembered cell state onto a neighbouring index.
 */
class ChatGridContent(private val list: List<Any>, private val context: Context, private val selected: MutableState<Any>, private val query: State<Any>, private val app: MutableState<Any>) : (LazyGridScope) -> Unit {
    /**
     * One grid cell per list entry. ItemKeyExtractor supplies the content types, and
     * GridItemContentLambda draws each cell.
     */
    override fun invoke(grid: LazyGridScope) { grid.items(list.size, null, null, ItemKeyExtractor(list, 21), GridItemContentLambda(list, context, selected as MutableState<Any?>, query, app as MutableState<Any?>)) }
}

package app.chat.ui

import android.content.Context
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.composableLambdaInstance

class ChatGridContent(private val list: List<Any>, private val context: Context, private val selected: MutableState<Any>, private val query: State<Any>, private val app: MutableState<Any>) : (LazyGridScope) -> Unit {
    /**
     * One grid cell per list entry. ItemKeyExtractor supplies the item keys, and the fixed key
     * given to composableLambdaInstance lets Compose reuse the item lambda.
     */
    override fun invoke(grid: LazyGridScope) { grid.items(list.size, null, null, ItemKeyExtractor(list, 21), composableLambdaInstance(699646206, true, GridItemContentLambda(list, context, selected, query, app)) as @Composable LazyGridItemScope.(Int) -> Unit) }
}

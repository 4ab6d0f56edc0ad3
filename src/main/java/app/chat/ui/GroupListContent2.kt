/*
 * Adds one lazy item per group, each rendering GroupItem with the full list snapshot and its
 * index.
 */
package app.chat.ui

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

fun LazyListScope.GroupListContent2(
    groups: MutableState<List<Map<String, Any>>>,
    scope: CoroutineScope,
    context: Context
) {
    val value = groups.value
    items(value.size) { idx -> GroupItem(value, idx, scope, context) }
}

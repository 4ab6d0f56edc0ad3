/*
 * Adds one lazy-list row per message to a LazyListScope, passing no key and taking the content
 * type from ItemKeyExtractor.
 */
package app.chat.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

class ChatHistoryListBuilder(private val messages: MutableState<List<Any>>, private val expandedState: MutableState<Any>, private val loadingState: MutableState<Any>, private val scope: CoroutineScope) {
    operator fun invoke(scope: LazyListScope) {
        // Reading the list once keeps the count and the row content on the same snapshot.
        val msgs = messages.value
        val n = msgs.size
        scope.items(n, null, ItemKeyExtractor(msgs, 18), LazyItemContent2(msgs, this.scope, messages, expandedState, loadingState, 1))
    }
}

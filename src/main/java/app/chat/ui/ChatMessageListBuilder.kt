/*
 * Fills a LazyListScope with chat messages. A placeholder item comes first only when showEmpty is
 * true and the list is empty. Message rows take their keys and content types from
 * ItemKeyExtractor.
 */
package app.chat.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

class ChatMessageListBuilder(private val showEmpty: MutableState<Boolean>, private val messages: MutableState<List<Any>>, private val scope: CoroutineScope, private val listState: MutableState<Any>, private val expandedState: MutableState<Any>) {
    operator fun invoke(scope: LazyListScope) {
        val show = showEmpty.value
        if (show && messages.value.isEmpty()) {
            scope.item(null, null, ChatStrings.emptyListItem)
        }
        val msgs = messages.value
        val n = msgs.size
        // With an empty list n is 0, so only the placeholder, if any, is shown.
        scope.items(n, ItemKeyExtractor(msgs, 12), ItemKeyExtractor(msgs, 13), ChatItemContent(msgs, this.scope, listState, messages, showEmpty, expandedState))
    }
}

/*
 * Fills a lazy list from two state lists: chat messages first, then a header and the
 * conversations. A placeholder item appears only when both lists are empty. Each section reads its
 * list once into a local, so the item count, key and content-type extractors and the content
 * lambda all see the same snapshot.
 */
package app.chat.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import com.jaltator.lxrj.data.ChatMessage
import com.jaltator.lxrj.data.Conversation
import kotlinx.coroutines.CoroutineScope

/**
 * Implemented as a function of LazyListScope, so an instance can be passed directly as a lazy
 * list's content block.
 */
internal class ChatListBuilder(private val messagesState: MutableState<List<ChatMessage>>, private val conversationsState: MutableState<List<Conversation>>, private val selectedState: MutableState<ChatMessage?>, private val scope: CoroutineScope) : (LazyListScope) -> Unit {
    override fun invoke(lazyListScope: LazyListScope) {
        if (messagesState.value.isEmpty() && conversationsState.value.isEmpty()) lazyListScope.item(content = ChatStrings.emptyPlaceholder)
        val messages = messagesState.value
        // Called even when messages is empty; that simply adds zero items.
        lazyListScope.items(messages.size, ItemKeyExtractor(messages, 8), ItemKeyExtractor(messages, 9), LazyItemContent2(messages, scope, selectedState, messagesState, conversationsState, 0))
        if (conversationsState.value.isNotEmpty()) {
            lazyListScope.item(content = ChatStrings.sectionHeader)
            val conversations = conversationsState.value
            // The conversation header is added only when conversations exist, so an empty list
            // shows no orphan header.
            lazyListScope.items(conversations.size, ItemKeyExtractor(conversations, 10), ItemKeyExtractor(conversations, 11), ListItemContent(conversations, 0))
        }
    }
}

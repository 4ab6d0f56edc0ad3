package app.chat.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.jaltator.lxrj.data.Conversation
import com.jaltator.lxrj.data.GroupMember

class ConversationListContent(val listState: MutableState<List<Conversation>>, val selectedState: MutableState<Conversation?>, val dialogState: MutableState<Conversation?>) : Function1<LazyListScope, Unit> {
    override fun invoke(scope: LazyListScope) {
        // The list is read once, so the item count and the item lambdas see the same list.
        val value = listState.value
        // No keys are given, so items are tracked by index, and reordering moves per-item state by
        // position.
        scope.items(value.size, null, ListItemContentType(value, 4)) { index ->
            GroupMemberItem(value, index, selectedState, dialogState)
        }
    }
}

/** The group-member / conversation row lambda group (GroupMemberItemsLambda) under the name its users build it by. */
internal typealias GroupMemberItem = GroupMemberItemsLambda

/** Row [index] of [items] drawn by kind 0 of that group (a conversation card). */
@Composable
internal fun LazyItemScope.GroupMemberItem(items: List<Any>, index: Int, selectedState: MutableState<*>, dialogState: MutableState<*>) =
    GroupMemberItemsLambda(items, selectedState, dialogState, 0)(this, index)

/**
 * The member rows of a group as ChatHeaderContent lists them: [owner] holds the owner's username,
 * and the owner's tap on another member's row puts that member in [selected] (GroupMemberItemsLambda kind 1).
 */
internal fun ConversationListContent(members: MutableState<List<GroupMember>>, owner: MutableState<String>, selected: MutableState<GroupMember?>): LazyListScope.() -> Unit = {
    val items = members.value
    items(items.size, null, ItemKeyExtractor(items, 14)) { GroupMemberItemsLambda(items, owner, selected, 1)(this, it) }
}

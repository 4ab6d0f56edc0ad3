/*
 * Adds a group screen's rows to a lazy list in a fixed order: a detail item, then a header item,
 * then one row per entry of membersState. Every shared state, the scope and the context pass
 * straight through to the item builders.
 */
package app.chat.ui

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import com.jaltator.lxrj.data.GroupInfo
import kotlinx.coroutines.CoroutineScope

internal fun LazyListScope.GroupInfoListContent(groupInfo: GroupInfo, isAdmin: Boolean, pageState: MutableState<String>, membersState: MutableState<List<Any>>, searchState: MutableState<Boolean>, filterState: MutableState<Boolean>, coroutineScope: CoroutineScope, context: Context, onClick: () -> Unit, dialogState: MutableState<String>, listState: MutableState<String>, errorState: MutableState<Boolean>, ownerState: MutableState<*>, selectedState: MutableState<*>) {
    item{ with(GroupDetailItem(groupInfo, isAdmin, pageState, membersState, searchState, filterState, coroutineScope, context, onClick)) { invoke() } }
    item{ GroupHeaderItem(groupInfo, isAdmin, dialogState, coroutineScope, context, listState, errorState)(this) }
    val items=membersState.value
    // The row count and the row data come from the same snapshot read above, so they always agree.
    // Key is null, so rows are tracked by position, and the third positional argument fills the
    // contentType slot.
    items(items.size,null,ItemKeyExtractor(items,14)) { GroupMemberItemsLambda(items,ownerState,selectedState,1)(this,it) }
}

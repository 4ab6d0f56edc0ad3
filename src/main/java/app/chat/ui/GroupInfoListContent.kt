package app.chat.ui

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import com.jaltator.lxrj.data.GroupInfo
import kotlinx.coroutines.CoroutineScope

/**
 * Builds two fixed header rows, then one row per member.
 */
internal fun LazyListScope.GroupInfoListContent(groupInfo: GroupInfo, isAdmin: Boolean, pageState: MutableState<Boolean>, membersState: MutableState<List<Any>>, searchState: MutableState<String>, filterState: MutableState<Boolean>, coroutineScope: CoroutineScope, context: Context, onClick: () -> Unit, dialogState: MutableState<Boolean>, listState: MutableState<Boolean>, errorState: MutableState<Boolean>) {
    item{ GroupDetailItem(groupInfo, isAdmin, pageState, membersState, searchState, filterState, coroutineScope, context, onClick) }
    item{ GroupHeaderItem(groupInfo, isAdmin, dialogState, coroutineScope, context, listState, errorState) }
    // membersState is read while the list is built, so assigning a new list rebuilds the member
    // rows. An empty list leaves only the two headers.
    val items=membersState.value
    // The third argument is contentType, not key. With key null, member rows are identified by
    // position.
    items(items.size,null,ItemKeyExtractor(items,14),LazyItemContent(items,groupInfo,0))
}

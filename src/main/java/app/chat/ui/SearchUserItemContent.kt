/*
 * Builds one search-result row: the user at the given index is wrapped in a full-width card with
 * 16dp rounded corners. The request, message, busy and target states and the coroutine scope pass
 * through untouched to SearchUserCardContent. The top-level ChatItemContent overload adapts this
 * class to a LazyItemScope item lambda. It casts the untyped user list to SearchUser and creates a
 * fresh SearchUserItemContent on every call.
 */
package app.chat.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.jaltator.lxrj.data.SearchUser
import kotlinx.coroutines.CoroutineScope

/**
 * 搜索用户列表项内容：圆角卡片包裹单个用户的内容。
 */
internal class SearchUserItemContent(
    private val users: List<SearchUser>,
    private val scope: CoroutineScope,
    private val requestState: MutableState<*>,
    private val messageState: MutableState<*>,
    private val busyState: MutableState<*>,
    private val targetState: MutableState<*>
) {

    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        // The list is indexed directly, so index must be below users.size. The unchecked cast in
        // the factory does not verify the element types.
        val user = users[index]
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(16.dp),
            color = AppTheme.panelBackground(0.95f)
        ) {
            SearchUserCardContent(requestState, messageState, busyState, targetState, user, scope)
        }
    }

}

/** The search result rows ([SearchUserItemContent]) under the name ChatMessageListBuilder builds them by. */
@Suppress("UNCHECKED_CAST")
internal fun ChatItemContent(users: List<Any>, scope: CoroutineScope, requestState: MutableState<*>, messageState: MutableState<*>, busyState: MutableState<*>, targetState: MutableState<*>): @Composable LazyItemScope.(Int) -> Unit =
    { SearchUserItemContent(users as List<SearchUser>, scope, requestState, messageState, busyState, targetState)(this, it) }

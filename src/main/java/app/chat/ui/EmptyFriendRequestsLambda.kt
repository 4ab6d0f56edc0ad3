/*
 * Composable list item for when there are no friend requests. It is a full-width box 340 dp tall
 * that places an emptyState at its top start, with a person-add icon, a title and a hint.
 */
package app.chat.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PersonAdd
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object EmptyFriendRequestsLambda {
    @Composable
    operator fun LazyItemScope.invoke() {
        Box(
            Modifier.fillMaxWidth().height(340.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            emptyState(Icons.Default.PersonAdd, "暂无好友请求", "别人请求添加你时会显示在这里")
        }
    }
}

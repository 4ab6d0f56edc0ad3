/*
 * Supplies the lazy-list item shown when a user search finds nothing: a search icon, a title
 * saying the user was not found, and a hint to check the username or email.
 */
package app.chat.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object NoUserFoundContent {

    @Composable
    fun LazyItemScope.Content() {
        // The fixed 340 dp height gives the centred empty state room inside the list.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(340.dp),
            contentAlignment = Alignment.Center,
        ) {
            emptyState(
                icon = Icons.Default.Search,
                title = "没有找到该用户",
                subtitle = "检查用户名或邮箱是否输入正确",
            )
        }
    }
}

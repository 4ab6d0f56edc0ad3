/*
 * Shows a small outline-colored header with the number of stored memories, read from a
 * MutableState that the caller shares.
 */
package app.chat.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The LazyItemScope receiver on invoke means the header is called inside a lazy list item block.
 */
class MemoryCountHeader(private val memories: MutableState<out List<Any>>) {
    @Composable
    operator fun LazyItemScope.invoke() {
        // Reading memories.value during composition subscribes this item, so assigning a new
        // 5-item list recomposes it to read 共 5 件事; changing the current list in place does not.
        Text(
            "共 ${memories.value.size} 件事 · 越靠前她记得越牢",
            modifier = Modifier.padding(horizontal = 4.dp, vertical = 6.dp),
            color = AppTheme.outlineColor,
            fontSize = 11.5.sp
        )
    }
}

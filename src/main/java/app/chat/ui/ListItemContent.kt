/*
 * Renders one row of a lazy list. An integer kind picks the layout, and the row's data is read by
 * index from an untyped list. Because the class is a composable function of (LazyItemScope, Int),
 * an instance can stand in for an item-content lambda. The list's item count must therefore match
 * the size of the list held in item.
 */
package app.chat.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.content.clippedRoundedModifier

import com.jaltator.lxrj.data.FriendReq

/**
 * A lazy-list row renderer; [item] is the list the rows of the [kind] are taken from.
 */
class ListItemContent(
    val item: Any,
    val kind: Int
) : @Composable (LazyItemScope, Int) -> Unit {
    /**
     * Each call reads only the element at index. It throws IndexOutOfBoundsException if index is
     * at or past the list's size. Kinds other than 0, 1 and 2 draw nothing.
     */
    @Composable
    override operator fun invoke(scope: LazyItemScope, index: Int) {
        when (kind) {
            0 -> {
                // Generics are erased, so this cast only checks that item is a List. A wrong
                // element type fails later, when the element is used as a FriendReq.
                @Suppress("UNCHECKED_CAST")
                val list = item as List<FriendReq>
                val req = list[index]
                Surface(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(16.dp),
                    color = AppTheme.panelBackground(0.95f)
                ) {
                    FriendRequestRow(req)
                }
            }
            // Kinds 0 and 1 share the same rounded, 95%-opaque panel and differ only in the row
            // composable drawn inside it.
            1 -> {
                @Suppress("UNCHECKED_CAST")
                val list = item as List<Map<String, Any>>
                val map = list[index]
                Surface(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(16.dp),
                    color = AppTheme.panelBackground(0.95f)
                ) {
                    ProfileVisitorRow(map)
                }
            }
            // Kind 2 expects maps with "url", "name" and "category" keys. For index 2, the third
            // map supplies all three values.
            2 -> {
                @Suppress("UNCHECKED_CAST")
                val list = item as List<Map<String, Any>>
                val map = list[index]
                Row(
                    modifier = Modifier.fillMaxWidth().padding(16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The value under "url" is passed to Coil untyped, as whatever object the map
                    // holds.
                    coil.compose.AsyncImage(
                        model = map["url"],
                        contentDescription = null,
                        modifier = clippedRoundedModifier(Modifier.size(48.dp), 8f)
                    )
                    androidx.compose.foundation.layout.Spacer(modifier = Modifier.width(16.dp))
                    Column(verticalArrangement = androidx.compose.foundation.layout.Arrangement.Top) {
                        // These casts throw if "name" or "category" is missing or is not a String.
                        Text(map["name"] as String, fontSize = 14.sp)
                        Text(map["category"] as String, fontSize = 12.sp, color = AppTheme.getTextColor())
                    }
                }
                // Only kind 2 rows end with a divider. Kinds 0 and 1 are set apart by their panels
                // instead.
                Divider()
            }
        }
    }
}

/*
 * Draws one row or cell of a lazy list or grid, with the layout picked by caseIndex, which is
 * fixed when the renderer is built. Because the class is itself a composable function of (scope,
 * index), an instance can be handed straight to a list builder as item content. The index picks an
 * entry from items, and each case casts that entry to its own type, so items must match the case.
 * Every case shares the one state object d: it goes to the click-handler factories, and case 5
 * also reads it.
 */
package app.chat.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.chat.ui.CommonComposables.cateChip
import coil.compose.AsyncImage
import com.jaltator.lxrj.data.AIMemory
import com.jaltator.lxrj.data.FriendInfo
import com.jaltator.lxrj.data.GroupInfo

/**
 * Renders individual items in a LazyList/LazyGrid.
 */
internal class LazyItemRenderer(
    val items: List<*>,
    val state: MutableState<*>,
    val caseIndex: Int,
) : @Composable (Any?, Int) -> Unit {
    /**
     * The scope argument is never read, so only index affects what is drawn.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    override operator fun invoke(scope: Any?, index: Int) {
        val d = state
        // Each branch emits its content and returns at once, so no two layouts are ever drawn for
        // the same item.
        when (caseIndex) {
            0 -> {
                val idx = index
                // In case 0 each item must be a List<String>, and each string becomes one tappable
                // cell of the row.
                val charRow = items[idx] as List<String>
                Row(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 2.dp),
                    horizontalArrangement = Arrangement.Start
                ) {
                    for (idx in charRow) {
                        // The handler is remembered per cell string, so onClick(…, d, 0) is built
                        // again only when that cell's text changes between recompositions.
                        val handler = remember(idx) { onClick(idx, d, 0) }
                        // Every cell and spacer gets weight 1, so a five-character row adds three
                        // spacers and each cell keeps one eighth of the width. A row of more than
                        // eight makes repeat run zero times, and the cells share the width evenly.
                        Box(modifier = Modifier.weight(1f).aspectRatio(1.25f).clip(RoundedCornerShape(9.dp)).clickable(onClick = handler).padding(2.dp),
                            contentAlignment = Alignment.Center) { Text(idx, fontSize = 24.sp) }
                    }
                    // Pad the row to eight cells
                    repeat(8 - charRow.size) { Spacer(modifier = Modifier.weight(1f)) }
                }
                return
            }
            1 -> {
                // In case 1 the item must be a FriendInfo, or the cast throws.
                val friend = items[index] as FriendInfo
                Surface(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(16.dp),
                    color = AppTheme.panelBackground(0.95f)
                ) { FriendItem(friend, d) }
                return

            }
            2 -> {
                val group = items[index] as GroupInfo
                // The click handler is remembered per group, so it is rebuilt only when a
                // different GroupInfo lands at this index.
                Surface(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(16.dp),
                    color = AppTheme.panelBackground(0.95f),
                    onClick = remember(group) { onClickFriend(group, d) },
                ) { GroupRow(group) }
                return

            }
            // In this case the shared state must really be a MutableState<AIMemory?>. The cast is
            // unchecked, so a mismatch fails later, where the value is used.
            3 -> {
                // The memory card lives with the memory screen (AiMemoryScreen.kt).
                @Suppress("UNCHECKED_CAST")
                MemoryCard(items[index] as AIMemory, d as MutableState<AIMemory?>)
                return

            }
            4 -> {
                // The emoji map is read by its "url" and "name" keys. If a key is missing, the
                // image model or content description is null.
                val emoji = items[index] as Map<String, String>
                Box(
                    modifier = Modifier.aspectRatio(1f).clip(RoundedCornerShape(16.dp))
                        .background(AppTheme.tertiaryColor)
                        .clickable(onClick = setUrl(emoji, d, 0)),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The placeholder and error painters are the tile's background colour at 50%
                    // and 30% alpha, so the tile shows a faint fill while loading or after a
                    // failed load.
                    AsyncImage(
                        model = emoji["url"],
                        contentDescription = emoji["name"],
                        modifier = Modifier.fillMaxSize(),
                        placeholder = ColorPainter(AppTheme.tertiaryColor.copy(alpha = 0.5f)),
                        error = ColorPainter(AppTheme.tertiaryColor.copy(alpha = 0.3f)),
                        contentScale = ContentScale.Crop,
                    )
                }
                return

            }
            5 -> {
                val category = items[index] as String
                // A chip counts as selected when the shared state's value equals this category, so
                // at most one of several distinct categories is highlighted.
                cateChip(category, d.value == category, remember(category) { onClick(category, d, 1) })
                return

            }
            else -> {
                // Any caseIndex other than 0 to 5 lands here. It draws the same tile as case 4 but
                // passes 1 to setUrl.
                val emoji = items[index] as Map<String, String>
                Box(
                    modifier = Modifier.aspectRatio(1f).clip(RoundedCornerShape(16.dp))
                        .background(AppTheme.tertiaryColor)
                        .clickable(onClick = setUrl(emoji, d, 1)),
                    contentAlignment = Alignment.TopStart
                ) {
                    AsyncImage(
                        model = emoji["url"],
                        contentDescription = emoji["name"],
                        modifier = Modifier.fillMaxSize(),
                        placeholder = ColorPainter(AppTheme.tertiaryColor.copy(alpha = 0.5f)),
                        error = ColorPainter(AppTheme.tertiaryColor.copy(alpha = 0.3f)),
                        contentScale = ContentScale.Crop,
                    )
                }
                return

            }
        }
    }
}

/** The emoji keyboard's rows of eight (case 0) under the name GroupListContent builds them by. */
internal typealias ChunkedRowItem = LazyItemRenderer

/** The group rows (case 2) under the name StateListItemsBuilderWithKeys builds them by. */
internal typealias GroupItemContent = LazyItemRenderer

package app.chat.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.content.PlayWorkAction
import com.jaltator.lxrj.data.Category
import com.jaltator.lxrj.data.SiteConfig
import com.jaltator.lxrj.data.Work

internal class HomeCardGrid(
    private val config: SiteConfig,
    private val cards: List<HomeCard>,
    private val titles: List<Category>,
    private val onClick: (Work, List<Work>) -> Unit,
    private val extraCards: List<CustomHomeCard>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // "vertical" forces one column. Otherwise the count is clamped to 2–5, so 7 becomes 5 and
        // 1 becomes 2.
        val columns = if (config.homeCardLayout == "vertical") 1 else config.homeCardCount.coerceIn(2, 5)
        // A lazy grid nested in a lazy item needs a bounded height. Rows round up, so 7 cards in 3
        // columns give 3 rows, or 375dp.
        LazyVerticalGrid(
            columns = GridCells.Fixed(columns),
            // Fixed height: 125dp per row of cards
            modifier = Modifier.height(((cards.size + columns - 1) / columns * 125).dp),
            contentPadding = PaddingValues(horizontal = 12.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            content = ChatActionHandler4(cards, titles, onClick, extraCards, 3)
        )
    }
}

/** A card of the 首页 grid: one voice work of its group (WorkGridItemContent draws it). */
internal typealias HomeCard = Work

/** An entry of the list a tapped card plays from (WorkGridItemContent's workList): a voice work. */
internal typealias CustomHomeCard = Work

/**
 * The cells of a 首页 group's grid as ChatActionHandler4 (kind 3) builds them from HomeCardGrid's
 * lists, handed on untyped: [works] drawn by WorkGridItemContent with [categories] for the covers;
 * a tap plays through [onPlay] (PlayWorkAction) with [workList] as the playlist.
 */
@Suppress("UNCHECKED_CAST")
internal fun GridItemContent(works: List<*>, categories: List<*>, onPlay: Function2<*, *, *>, workList: List<*>) =
    WorkGridItemContent(works as List<Work>, categories as List<Category>, onPlay as PlayWorkAction, workList as List<Work>)

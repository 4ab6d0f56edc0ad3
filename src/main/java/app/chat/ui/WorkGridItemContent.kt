/*
 * Draws one grid cell. It takes the work at index and marks it playing when AudioPlayer's current
 * id matches and playback is active. It also gives the card a tap action that plays that work with
 * workList as the queue.
 */
package app.chat.ui

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import app.content.PlayWorkAction
import com.jaltator.lxrj.data.Category
import com.jaltator.lxrj.data.Work
import com.jaltator.lxrj.player.AudioPlayer

class WorkGridItemContent(
    private val works: List<Work>,
    private val selectedIds: List<Category>,
    private val actions: PlayWorkAction,
    private val workList: List<Work>
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        // index comes from the grid and must be within works; workList is a separate list, so the
        // played queue can differ from the shown items.
        val work = works[index]
        // Reading isPlaying.value lets the cell recompose when playback starts or stops.
        val isPlaying = AudioPlayer.currentId == work.id && AudioPlayer.isPlaying.value
        CommonComposables.workCard(
            w = work, selectedIds = selectedIds,
            isPlaying = isPlaying,
            onPlay = WorkItemAction(actions, work, workList, 8)
        )
    }
}

/** A card's tap: plays [work] with [workList] as the playlist through [actions] (the grid's kind 8). */
internal class WorkItemAction(
    private val actions: (Work, List<Work>) -> Unit,
    private val work: Work,
    private val workList: List<Work>,
    private val kind: Int
) : () -> Unit {
    override fun invoke() = actions(work, workList)
}

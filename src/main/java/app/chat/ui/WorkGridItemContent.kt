package app.chat.ui

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import app.content.PlayWorkAction
import com.jaltator.lxrj.data.Work
import com.jaltator.lxrj.player.AudioPlayer

class WorkGridItemContent(
    private val works: List<Work>,
    private val selectedIds: List<Int>,
    private val actions: PlayWorkAction,
    private val workList: List<Work>
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        // index must lie within works.
        val work = works[index]
        // The card shows as playing only when this work is current and playback is active, not
        // while paused on it.
        val isPlaying = AudioPlayer.currentId == work.id && AudioPlayer.isPlaying.value
        CommonComposables.workCard(
            w = work, selectedIds = selectedIds,
            isPlaying = isPlaying,
            onPlay = WorkItemAction(actions, work, workList, 8)
        )
    }
}

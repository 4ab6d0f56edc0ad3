package app.chat.ui

import androidx.compose.runtime.Composable
import com.jaltator.lxrj.data.Category
import com.jaltator.lxrj.data.Work

/** Screens.kt's chip and work card under the holder name the list screens use. */
object CommonComposables {
    @Composable
    fun cateChip(label: String, selected: Boolean, onClick: () -> Unit) = CateChip(label, selected, onClick)

    /** [selectedIds] are the categories the cover comes from; a playing card ([isPlaying]) is outlined. */
    @Composable
    fun workCard(w: Work, selectedIds: List<Category>, isPlaying: Boolean, onPlay: () -> Unit) = WorkCard(w, selectedIds, isPlaying, onPlay)
}

/*
 * Passes every argument unchanged to showPlayerScreen and adds no state or layout of its own, so
 * the player screen's behaviour depends only on that call.
 */
package app.chat.ui

import androidx.compose.runtime.Composable
import com.jaltator.lxrj.data.Work

/**
 * Delegates to [showPlayerScreen] for the given work.
 */
@Composable
fun WorkListContent(
    work: Work,
    playlist: List<Any>,
    categories: List<Any>,
    onPrevious: () -> Unit,
    onNext: () -> Unit,
    onClose: () -> Unit,
    onPlayWork: (Any) -> Unit
) {
    showPlayerScreen(
        work = work,
        playlist = playlist,
        categories = categories,
        onPrevious = onPrevious,
        onNext = onNext,
        onClose = onClose,
        onPlayWork = onPlayWork
    )
}

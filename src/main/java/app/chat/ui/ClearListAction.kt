/*
 * Clears a snapshot list of any element type and hides its flag-controlled dialog when invoked, so
 * an instance can be passed directly as a Compose click handler.
 */
package app.chat.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

internal class ClearListAction(
    val items: SnapshotStateList<*>,
    val showClearList: MutableState<Boolean>,
    val kind: Int
) : () -> Unit {
    /**
     * Every kind hides the dialog and empties the list.
     */
    override operator fun invoke() {
        when (kind) {
            0 -> {
                showClearList.value = false
                // Clearing the snapshot list notifies Compose, so anything reading items
                // recomposes with it empty.
                items.clear()
            }

            else -> {
                showClearList.value = false
                items.clear()
            }
        }
    }
}

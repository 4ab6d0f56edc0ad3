/*
 * Handles a chat message row's taps. With kind 0, while selection mode is on, the message's id is
 * toggled in the selection; otherwise the message is stored in the sheet state. Any other kind
 * starts a selection with just this message: it writes null to the selection-mode state and true
 * to the sheet state, and leaves only this id selected.
 */
package app.chat.ui

import androidx.compose.runtime.MutableState
import com.jaltator.lxrj.data.ChatMessage

internal class ConversationCallback(
    val selectedIds: androidx.compose.runtime.snapshots.SnapshotStateList<Long>,
    val message: ChatMessage,
    selectionMode: MutableState<*>,
    sheetVisible: MutableState<*>,
    val kind: Int,
) : Function0<Unit> {
    /**
     * Both states are cast to accept any value, since the cases store a message, true or null in
     * them.
     */
    @Suppress("UNCHECKED_CAST") val selectionMode = selectionMode as MutableState<Any?>
    @Suppress("UNCHECKED_CAST") val sheetVisible = sheetVisible as MutableState<Any?>
    override fun invoke() {
        when (kind) {
            0 -> {
                if (ChatUtils.readFlag(selectionMode)) {
                    // A selected id is removed and any other is added, so ids never repeat.
                    if (selectedIds.contains(message.id)) selectedIds.remove(message.id)
                    else selectedIds.add(message.id)
                } else {
                    sheetVisible.value = message
                }
            }
            1 -> {
                selectionMode.value = null
                sheetVisible.value = true
                // Clearing before adding leaves exactly one id selected: this message's.
                selectedIds.clear()
                selectedIds.add(message.id)
            }
            else -> {
                selectionMode.value = null
                sheetVisible.value = true
                selectedIds.clear()
                selectedIds.add(message.id)
            }
        }
    }
}

/** A message row's tap and long press: ConversationCallback kind 0 (toggle in selection mode, else open the message sheet). */
internal fun ChatItemEvent(selectedIds: androidx.compose.runtime.snapshots.SnapshotStateList<Long>, message: ChatMessage,
    selectionMode: MutableState<*>, sheetMessage: MutableState<*>) = ConversationCallback(selectedIds, message, selectionMode, sheetMessage, 0)

package app.chat.ui

import androidx.compose.runtime.MutableState
import com.jaltator.lxrj.data.ChatClient

/** Sends the global DND setting held in [dndState]. */
internal suspend fun DndToggleAction(dndState: MutableState<Boolean>) {
    // Reads dndState at call time, so update it before calling.
    ChatClient.setDND("global", "all", dndState.value)
}

package app.chat.ui

import androidx.compose.runtime.MutableState
import com.jaltator.lxrj.data.ChatClient

suspend fun updateProactiveSetting(
    enabled: Boolean,
    old: Boolean,
    proactiveEnabled: MutableState<Boolean>,
    settingSaving: MutableState<Boolean>
) {
    val ok = ChatClient.setProactiveSetting(enabled) == null
    // Restore the previous value when the update did not succeed
    if (!ok) {
        proactiveEnabled.value = old
    }
    // The saving flag is cleared whether or not the update succeeded.
    settingSaving.value = false
}

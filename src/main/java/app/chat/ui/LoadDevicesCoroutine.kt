package app.chat.ui

import androidx.compose.runtime.MutableState
import com.jaltator.lxrj.data.ChatClient

internal suspend fun loadDevicesCoroutine(
    devices: MutableState<List<Map<String, Any>>>,
    loading: MutableState<Boolean>
) {
    devices.value = ChatClient.getDevices()
    // Cleared only after the list is assigned; skipped if getDevices throws.
    loading.value = false
}

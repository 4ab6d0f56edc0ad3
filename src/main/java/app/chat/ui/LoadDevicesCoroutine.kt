/*
 * Fetches devices, turns each JSON object into a map, and then ends loading.
 */
package app.chat.ui

import androidx.compose.runtime.MutableState
import com.jaltator.lxrj.data.ChatClient
import com.jaltator.lxrj.data.toMap

internal suspend fun loadDevicesCoroutine(
    devices: MutableState<List<Map<String, Any>>>,
    loading: MutableState<Boolean>
) {
    devices.value = ChatClient.getDevices().let { a -> List(a.length()) { toMap(a.getJSONObject(it)) } }
    // This line never runs if the fetch throws, so loading stays true.
    loading.value = false
}

/*
 * Deletes one device by its "id" entry, then replaces devicesState with a freshly fetched device
 * list, turning each JSON object into a map.
 */
package app.chat.ui

import androidx.compose.runtime.MutableState
import com.jaltator.lxrj.data.ChatClient
import com.jaltator.lxrj.data.toMap
import kotlinx.coroutines.CoroutineScope

class DeviceReloadCoroutine(
    private val deviceParams: Map<String, Any?>,
    private val devicesState: MutableState<List<Map<String, Any?>>>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A params map without "id" sends an empty string as the id.
        ChatClient.deleteDevice(deviceParams.getOrDefault("id", "").toString())
        devicesState.value = ChatClient.getDevices().let { a -> List(a.length()) { toMap(a.getJSONObject(it)) } }
    }
}

package app.chat.ui

import com.jaltator.lxrj.data.Endpoints

import androidx.compose.runtime.MutableState
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray

class MaterialsLoader(
    private val materialsState: MutableState<Any?>,
    private val loadingState: MutableState<Any?>,
    private val errorState: MutableState<Any?>,
) {

    /**
     * Network I/O blocks the calling dispatcher; only the state writes below switch to Main.
     */
    suspend fun load() {
        try {
            val conn = URL("${Endpoints.host("materials")}/app/api/materials").openConnection() as HttpURLConnection
            conn.connectTimeout = 8000
            conn.readTimeout = 8000
            conn.setRequestProperty("X-App-Key", "YOUR_APP_KEY")

            // Reading inputStream throws for HTTP error statuses, so those end up in the catch
            // block, after the reader is closed and the connection let go.
            val body = try { BufferedReader(InputStreamReader(conn.inputStream, Charsets.UTF_8), 8192).use { it.readText() } } finally { conn.disconnect() }

            val json = JSONArray(body)
            val list = mutableListOf<Any?>()
            for (i in 0 until json.length()) {
                // A missing object or "url" throws, so one bad entry fails the whole load.
                val obj = json.getJSONObject(i)
                // Material URLs are relative to the app base.
                val url = "${Endpoints.host("materials")}/app/" + obj.getString("url")
                // A missing name becomes an empty string and does not fail the load.
                val name = obj.optString("name", "")
                list.add(mapOf("url" to url, "name" to name))
            }

            withContext(Dispatchers.Main) {
                materialsState.value = list
                loadingState.value = false
            }
        } catch (e: Exception) {
            withContext(Dispatchers.Main) {
                // The message may be null, and the materials state is left unchanged.
                errorState.value = e.message
                loadingState.value = false
            }
        }
    }
}

/**
 * The 素材库 (re)load as a coroutine body, as DownloadStarter and ActionDispatchAction launch it on
 * IO: [materials] gets the list, [loading] drops when done, [error] gets a failure's message.
 */
@Suppress("UNCHECKED_CAST")
fun RefreshCoroutine(materials: MutableState<*>, loading: MutableState<*>, error: MutableState<*>): suspend CoroutineScope.() -> Unit =
    { MaterialsLoader(materials as MutableState<Any?>, loading as MutableState<Any?>, error as MutableState<Any?>).load() }

/*
 * Fetches the emoji list over HTTP and maps each JSON entry to an absolute url and a name. It then
 * writes the outcome into the caller's Compose states on Dispatchers.Main. The request itself runs
 * on whatever dispatcher calls the function. A failure leaves emojis unchanged and copies the
 * error text into message.
 */
package app.chat.ui

import com.jaltator.lxrj.data.Endpoints

import androidx.compose.runtime.MutableState
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray

suspend fun fetchEmojis(emojis: MutableState<List<Map<String,String>>>, loading: MutableState<Boolean>, error: MutableState<String?>, message: MutableState<String?>) {
    try {
        val conn = URL("${Endpoints.host("chat")}/app/api/emojis").openConnection() as HttpURLConnection
        conn.connectTimeout = 8000
        conn.readTimeout = 8000
        conn.setRequestProperty("X-App-Key", "YOUR_APP_KEY")
        // The reader is closed and the connection let go even when reading fails.
        val json = try { BufferedReader(InputStreamReader(conn.getInputStream(), Charsets.UTF_8), 8192).use { it.readText() } } finally { conn.disconnect() }
        val arr = JSONArray(json)
        val list = ArrayList<Map<String,String>>()
        for (i in 0 until arr.length()) {
            val o = arr.getJSONObject(i)
            // For example, the entry url "e/a.png" becomes "<chat host>/app/e/a.png". A missing
            // url throws, and the catch below then discards the whole list.
            val u = "${Endpoints.host("chat")}/app/" + o.getString("url")
            val n = o.optString("name", "")
            list.add(mapOf("url" to u, "name" to n))
        }
        withContext(Dispatchers.Main) {
            emojis.value = list
            loading.value = false
            error.value = null
        }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) {
            // HTTP error statuses reach this point too, because getInputStream throws for them.
            // When the exception has no message, "Load failed" is shown.
            error.value = e.message ?: "Load failed"
            loading.value = false
            message.value = error.value
        }
    }
}

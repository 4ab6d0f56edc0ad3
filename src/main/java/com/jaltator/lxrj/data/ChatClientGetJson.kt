/*
 * Runs an authenticated GET against the chat host's /app prefix on the IO dispatcher and parses
 * the body as JSON; non-2xx statuses throw.
 */
package com.jaltator.lxrj.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import org.json.JSONObject

suspend fun ChatClient.getJson(path: String): JSONObject = withContext(Dispatchers.IO) {
    val req = ChatClient.authHeaders(Request.Builder().url("${Endpoints.host("chat")}/app$path")).build()
    ChatClient.client.newCall(req).execute().use { r ->
        val b = r.body?.string() ?: ""
        if (!r.isSuccessful) throw Exception("HTTP ${r.code}: $b")
        // An empty or non-object body makes this constructor throw.
        JSONObject(b)
    }
}

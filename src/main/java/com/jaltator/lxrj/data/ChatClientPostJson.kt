/*
 * Posts a JSON body to the chat host under the /app prefix with auth headers and parses the reply
 * as a JSON object.
 */
package com.jaltator.lxrj.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

suspend fun ChatClient.postJson(path: String, json: JSONObject): JSONObject = withContext(Dispatchers.IO) {
    val body = json.toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
    val req = authHeaders(Request.Builder().url("${Endpoints.host("chat")}/app$path").post(body)).build()
    client.newCall(req).execute().use { r ->
        val text = r.body?.string() ?: ""
        // Any non-2xx status throws with the code and body, so callers such as reject handle HTTP
        // errors in their catch.
        if (!r.isSuccessful) throw Exception("HTTP ${r.code}: $text")
        JSONObject(text)
    }
}

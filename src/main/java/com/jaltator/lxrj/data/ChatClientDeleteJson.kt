/*
 * Sends an authenticated DELETE to the api host, using the /app prefix plus the given path. It
 * returns the parsed JSON body and throws on any failure.
 */
package com.jaltator.lxrj.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.Request

import org.json.JSONObject

suspend fun ChatClient.deleteJson(path: String): JSONObject = withContext(Dispatchers.IO) {
        val request = authHeaders(Request.Builder().url("${Endpoints.host("api")}/app" + path).delete()).build()
        client.newCall(request).execute().use { resp ->
            val raw = resp.body?.string() ?: ""
            // The body is read before the status check so that the thrown message carries the
            // server's reply.
            if (!resp.isSuccessful) throw Exception("HTTP ${resp.code}: $raw")
            JSONObject(raw)
        }
    }

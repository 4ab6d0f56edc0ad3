/*
 * Publishes a moment with content and an images string, returning the response's data as a map, or
 * null on a non-zero code or any exception.
 */
package com.jaltator.lxrj.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

suspend fun ChatClient.postMoment(content: String, images: String): Map<String,Any>? = withContext(Dispatchers.IO) {
        try {
            val body = JSONObject().put("content",content).put("images",images).toString()
            // Sets the app key, device id, timestamp and bearer token headers inline.
            val r = client.newCall(Request.Builder().url("${Endpoints.host("chat")}/app/api/chat/moment").header("X-App-Key", k()).header("X-Device-Id", devId(appContext)).header("X-Ts", System.currentTimeMillis().toString()).header("Authorization","Bearer $token").post(body.toRequestBody("application/json".toMediaTypeOrNull())).build()).execute()
            // An empty body parses as {}, whose code reads as 0; getJSONObject then throws and the
            // catch returns null.
            val j = JSONObject(r.body?.string() ?: "{}")
            if (j.optInt("code")==0) toMap(j.getJSONObject("data")) else null
        } catch (_:Exception){null}
    }

/*
 * Posts a crash log's text as JSON, together with ChatClient.deviceName, with the app key and
 * device id headers, and removes the file only on a 2xx reply. A non-2xx reply or any exception,
 * which is swallowed, leaves the file where it is.
 */
package com.jaltator.lxrj

import com.jaltator.lxrj.data.ChatClient
import com.jaltator.lxrj.data.devId
import com.jaltator.lxrj.data.k
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import java.io.File

/** Sends the last crash log to the chat server (POST /api/crash) and deletes it once accepted. */
object CrashUploader {
    fun upload(text: String, file: File) {
        try {
            val body = JSONObject().put("log", text).put("device", ChatClient.deviceName).toString()
                .toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            val req = Request.Builder().url(ChatClient.BASE + "/api/crash")
                .header("X-App-Key", k()).header("X-Device-Id", devId(null)).post(body).build()
            // execute blocks the calling thread until the reply arrives; use closes the response
            // whichever branch is taken.
            OkHttpClient().newCall(req).execute().use { if (it.isSuccessful) file.delete() }
        } catch (_: Exception) {}
    }
}

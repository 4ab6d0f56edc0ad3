/*
 * Posts an email to the login send-code endpoint with a hand-built OkHttp request carrying
 * X-App-Key, X-Device-Id and X-Ts headers. It returns null on success or a user-facing message
 * otherwise.
 */
package com.jaltator.lxrj.data

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/** Send login verification code. Returns error message or null on success. */
internal suspend fun sendLoginCodeRequest(email: String): String? {
  // UnknownHostException and SocketTimeoutException are subclasses of IOException, so they are
  // listed before it to keep their own messages; Exception catches the rest.
  return try {
    val body = org.json.JSONObject().put("email", email).toString()
      .toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
    val request = Request.Builder()
      .url("${Endpoints.host("api")}/app/api/login/send-code")
      .header("X-App-Key", k())
      .header("X-Device-Id", devId(ChatClient.appContext))
      .header("X-Ts", System.currentTimeMillis().toString())
      .post(body).build()
    val resp = ChatClient.client.newCall(request).execute()
    resp.use { r ->
      val str = r.body?.string() ?: ""
      // An empty or unparsable body becomes an empty object, so the result falls back to the
      // default message.
      val j = try { org.json.JSONObject(str) } catch (_: Exception) { org.json.JSONObject() }
      // Both an HTTP success status and code 0 are required; an error status with a valid body
      // still returns its msg.
      if (r.isSuccessful && j.optInt("code") == 0) null
      else j.optString("msg", "发送失败")
    }
  } catch (_: UnknownHostException) { "无法连接服务器，请检查网络" }
  catch (_: SocketTimeoutException) { "连接超时，请稍后重试" }
  catch (_: IOException) { "网络异常，请检查网络后重试" }
  catch (_: Exception) { "服务暂不可用，请稍后重试" }
}

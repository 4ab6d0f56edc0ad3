/*
 * Posts the email as JSON to the register send-code endpoint on the IO dispatcher and turns the
 * outcome into a user-facing message. It returns null on success, the server's msg on refusal, or
 * a fixed Chinese text chosen by the kind of failure.
 */
package com.jaltator.lxrj.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * 发送邮箱验证码。成功返回 null；失败返回错误提示。
 */
suspend fun sendVerifyCode(email: String): String? = withContext(Dispatchers.IO) {
    // The catch order matters: UnknownHostException and SocketTimeoutException are IOException
    // subclasses, so they must come before it.
    try {
        val json = JSONObject().put("email", email).toString()
        val body = json.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        val req = Request.Builder()
            .url("${Endpoints.host("chat")}/app/api/register/send-code")
            .header("X-App-Key", k())
            .header("X-Device-Id", devId(ChatClient.appContext))
            .header("X-Ts", System.currentTimeMillis().toString())
            .post(body).build()
        ChatClient.client.newCall(req).execute().use { resp ->
            val txt = resp.body?.string().orEmpty()
            // An empty or non-JSON body becomes an empty object, so the msg lookup falls back to
            // the default text.
            val obj = try { JSONObject(txt) } catch (_: Exception) { JSONObject() }
            // Both an HTTP 2xx status and a code of 0 are required; for example, a 500 with code 0
            // still returns a message.
            if (resp.isSuccessful && obj.optInt("code") == 0) null
            else obj.optString("msg", "发送失败")
        }
    } catch (_: UnknownHostException) {
        "无法连接服务器，请检查网络"
    } catch (_: SocketTimeoutException) {
        "连接超时，请稍后重试"
    } catch (_: IOException) {
        "网络异常，请检查网络后重试"
    } catch (_: Exception) {
        "服务暂不可用，请稍后重试"
    }
}

/*
 * Logs in with an email and verification code by posting a signed JSON request to the chat host.
 * When the HTTP status is a success and the body's code is 0, it stores the returned token and
 * username on ChatClient and returns null. Otherwise it returns a message for the user. Thrown
 * exceptions become messages too, with the specific network subclasses caught before IOException.
 */
package com.jaltator.lxrj.data

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * 邮箱验证码登录。成功时把 token 与用户名写入 ChatClient。
 *
 * @return null=成功；非 null=给用户的提示文案。
 */
suspend fun ChatClient.loginByEmailRequest(email: String, code: String): String? {
    return try {
        val j = JSONObject().put("email", email).put("code", code)
        // 有设备 ID 时一并上报设备信息
        if (ChatClient.deviceId.isNotEmpty()) {
            j.put("deviceId", ChatClient.deviceId)
            j.put("deviceName", ChatClient.deviceName)
        }
        val reqBody = j.toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        val req = Request.Builder()
            .url("${Endpoints.host("chat")}/app/api/login/email")
            .header("X-App-Key", k())
            .header("X-Device-Id", devId(ChatClient.appContext))
            .header("X-Ts", System.currentTimeMillis().toString())
            .post(reqBody)
            .build()
        ChatClient.client.newCall(req).execute().use {
            val text = it.body?.string() ?: ""
            // A body that is not JSON becomes an empty object, so reading fields below never
            // throws.
            val resp = try { JSONObject(text) } catch (e: Exception) { JSONObject() }
            if (it.isSuccessful && resp.optInt("code") == 0) {
                ChatClient.token = resp.optString("token")
                ChatClient.username = resp.optString("username")
                null
            } else {
                // The server's msg is used unless it is empty or the literal text "null";
                // otherwise the status decides, e.g. 404 gives the unregistered-email text, 503
                // the server-busy text, and 401 gives 登录失败（401）.
                resp.optString("msg", "").takeIf { s -> s.isNotEmpty() && s != "null" }
                    ?: when (it.code) {
                        404 -> "该邮箱未注册"
                        in 500..599 -> "服务器开小差了，请稍后重试"
                        else -> "登录失败（${it.code}）"
                    }
            }
        }
    } catch (e: java.net.UnknownHostException) { "无法连接服务器，请检查网络" }
    catch (e: java.net.SocketTimeoutException) { "连接超时，请稍后重试" }
    catch (e: java.io.IOException) { "网络异常，请检查网络后重试" }
    catch (e: Exception) { "服务暂不可用，请稍后重试" }
}

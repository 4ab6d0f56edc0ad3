/*
 * Checks the chat server with a signed GET to the ping endpoint and returns a status message
 * instead of throwing; specific network exceptions are matched before IOException.
 */
package com.jaltator.lxrj.data

import okhttp3.Request

suspend fun ChatClient.pingServerRequest(): String {
    return try {
        val req = Request.Builder()
            .url("${Endpoints.host("chat")}/app/api/chat/ping")
            .header("X-App-Key", k())
            .header("X-Device-Id", devId(ChatClient.appContext))
            .header("X-Ts", System.currentTimeMillis().toString())
            .get()
            .build()
        ChatClient.client.newCall(req).execute().use {
            // Any non-2xx status is reported with its code, e.g. 502 gives 服务器响应异常（状态码 502）.
            if (it.isSuccessful) "服务器连接正常" else "服务器响应异常（状态码 ${it.code}）"
        }
    } catch (e: java.net.UnknownHostException) { "无法连接：手机网络不通或网络被限制" }
    catch (e: java.net.SocketTimeoutException) { "连接超时：服务器无响应" }
    catch (e: java.io.IOException) { "网络异常：连接被拒绝或已断开" }
    catch (e: Exception) { "服务暂不可用，请稍后重试" }
}

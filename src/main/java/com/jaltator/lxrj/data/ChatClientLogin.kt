/*
 * Returns accountRequest's result, or a message for the user when it throws; the network
 * subclasses are caught before IOException so each keeps its own message.
 */
package com.jaltator.lxrj.data

suspend fun ChatClient.loginRequest(name: String, pwd: String): String? {
    return try { accountRequest("/api/login", name, pwd, "登录失败") }
    catch (e: java.net.UnknownHostException) { "无法连接服务器，请检查网络" }
    catch (e: java.net.SocketTimeoutException) { "连接超时，请稍后重试" }
    catch (e: java.io.IOException) { "网络异常，请检查网络后重试" }
    catch (e: Exception) { "服务暂不可用，请稍后重试" }
}

/*
 * Registers an account through accountRequest and maps failures to Chinese messages. UnknownHost
 * and SocketTimeout must be caught before IOException, which they subclass.
 */
package com.jaltator.lxrj.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ChatClient.register(
    name: String,
    pwd: String,
    email: String,
    code: String
): String? = withContext(Dispatchers.IO) {
    try {
        accountRequest("/api/register", name, pwd, "注册失败", email, code)
    } catch (e: java.net.UnknownHostException) {
        "无法连接服务器，请检查网络"
    } catch (e: java.net.SocketTimeoutException) {
        "连接超时，请稍后重试"
    } catch (e: java.io.IOException) {
        "网络异常，请检查网络后重试"
    } catch (e: Exception) {
        "服务暂不可用，请稍后重试"
    }
}

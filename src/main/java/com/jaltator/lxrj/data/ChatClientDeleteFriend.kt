/*
 * Removes a friend by username on the server. A null result means success; otherwise it returns
 * the server's msg, or fixed fallback text on network or parse failure.
 */
package com.jaltator.lxrj.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import java.net.URLEncoder

suspend fun ChatClient.deleteFriend(u: String): String? = withContext(Dispatchers.IO) {
    val resp = try {
        deleteJson("/api/chat/friend?u=${URLEncoder.encode(u, "UTF-8")}")
    } catch (e: Exception) { return@withContext "网络异常，请稍后重试" }
    try {
        if (resp.optInt("code") == 0) null else resp.optString("msg", "删除失败")
    } catch (e: Exception) { "网络异常，请稍后重试" }
}

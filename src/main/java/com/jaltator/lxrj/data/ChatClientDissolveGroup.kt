/*
 * Dissolves a group by numeric id on the server. A null result means success; otherwise it returns
 * the server's msg, or fixed fallback text on failure.
 */
package com.jaltator.lxrj.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ChatClient.dissolveGroup(gid: Int): String? = withContext(Dispatchers.IO) {
    val resp = try { deleteJson("/api/chat/group?g=$gid") }
        catch (e: Exception) { return@withContext "网络异常，请稍后重试" }
    try {
        if (resp.optInt("code") == 0) null else resp.optString("msg", "解散失败")
    } catch (e: Exception) { "网络异常，请稍后重试" }
}

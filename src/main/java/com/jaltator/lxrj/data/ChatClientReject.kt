/*
 * Rejects a request from a user, returning null on success, otherwise the server's msg or a fixed
 * error text.
 */
package com.jaltator.lxrj.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

suspend fun ChatClient.reject(from: String): String? = withContext(Dispatchers.IO) {
    try {
        val j = postJson("/api/chat/reject", JSONObject().put("from", from))
        if (j.optInt("code") == 0) null else j.optString("msg", "操作失败")
    } catch (e: Exception) { "网络异常，请稍后重试" }
}

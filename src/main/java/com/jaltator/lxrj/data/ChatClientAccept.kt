/*
 * Accepts a request from the given sender, returning null on success or an error message.
 */
package com.jaltator.lxrj.data

import org.json.JSONObject

@Suppress("unused")
suspend fun accept(from: String) = try {
    ChatClient.postJson("/api/chat/accept", JSONObject().put("from", from))
        .let { if (it.optInt("code") == 0) null else it.optString("msg","操作失败") }
} catch (e: Exception) { "网络异常，请稍后重试" }

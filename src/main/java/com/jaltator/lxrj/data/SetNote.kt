/*
 * Saves a friend note for a username through the chat API.
 */
package com.jaltator.lxrj.data

import org.json.JSONObject

/** 设置好友备注，成功返回 null，失败返回错误信息 */
suspend fun setNote(username: String, note: String): String? {
    return try {
        val res = ChatClient.postJson(
            "/api/chat/note",
            JSONObject().put("username", username).put("note", note)
        )
        // optInt defaults to 0, so a reply without a code counts as success; a missing msg gives
        // an empty string.
        if (res.optInt("code") == 0) null else res.optString("msg")
    } catch (e: Exception) { e.message ?: "请求失败" }
}

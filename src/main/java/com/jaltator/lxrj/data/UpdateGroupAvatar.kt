/*
 * Uploads a group avatar as base64 data with its extension. It returns the url from the reply's
 * data object when code is 0, and null otherwise, when data is absent, or on error.
 */
package com.jaltator.lxrj.data

import org.json.JSONObject

/** 更新群头像，返回头像 url（失败 null） */
suspend fun updateGroupAvatar(gid: Int, ext: String, base64: String): String? {
    return try {
        val res = ChatClient.postJson(
            "/api/chat/group_avatar",
            JSONObject().put("groupId", gid).put("ext", ext).put("data", base64)
        )
        if (res.optInt("code") == 0) res.optJSONObject("data")?.optString("url") else null
    } catch (_: Exception) { null }
}

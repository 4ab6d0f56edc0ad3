/*
 * Posts a group announcement. It returns null when the reply's code is 0, otherwise the server msg
 * or the exception message.
 */
package com.jaltator.lxrj.data

import org.json.JSONObject

/** 设置群公告，成功返回 null，失败返回错误信息 */
suspend fun setGroupAnnouncement(gid: Int, content: String): String? {
    return try {
        val res = ChatClient.postJson(
            "/api/chat/group_announcement",
            JSONObject().put("groupId", gid).put("content", content)
        )
        if (res.optInt("code") == 0) null else res.optString("msg")
    } catch (e: Exception) { e.message ?: "请求失败" }
}

/*
 * Asks the server to remove the user from a group; it returns null on success, the server's msg
 * (or a default) on refusal, and a fixed network message on any exception.
 */
package com.jaltator.lxrj.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/** 退出群组 */
suspend fun ChatClient.leaveGroup(gid: Int): String? {
    return withContext(Dispatchers.IO) {
        try {
            val resp = ChatClient.postJson("/api/chat/leave_group", JSONObject().put("groupId", gid))
            if (resp.optInt("code") == 0) null
            else resp.optString("msg", "退出失败")
        } catch (_: Exception) { "网络异常，请稍后重试" }
    }
}

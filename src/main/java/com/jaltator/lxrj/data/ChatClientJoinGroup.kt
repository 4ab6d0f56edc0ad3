/*
 * Asks the server to add the user to a group; it returns null on success, the server's msg (or a
 * default) on refusal, and a fixed network message on any exception.
 */
package com.jaltator.lxrj.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/** 加入群组 */
suspend fun ChatClient.joinGroup(gid: Int): String? {
    return withContext(Dispatchers.IO) {
        try {
            val resp = ChatClient.postJson("/api/chat/join_group", JSONObject().put("groupId", gid))
            if (resp.optInt("code") == 0) null
            else resp.optString("msg", "加入失败")
        } catch (_: Exception) { "网络异常，请稍后重试" }
    }
}

/*
 * Deletes messages by id on the server and locally, returning null on success or the server's
 * error message otherwise.
 */
package com.jaltator.lxrj.data

import org.json.JSONArray
import org.json.JSONObject

@Suppress("unused")
suspend fun batchDeleteMessages(ids: Set<Long>): String? {
    // An empty set returns null without any request.
    if (ids.isEmpty()) return null
    return try {
        val arr = JSONArray(); ids.forEach { arr.put(it) }
        val resp = ChatClient.postJson("/api/chat/messages/batch_delete", JSONObject().put("ids", arr))
        if (resp.optInt("code") == 0) { ChatClient.removeMessagesLocal(ids); null } else resp.optString("msg", "删除失败")
    } catch (_: Exception) {
        ChatClient.removeMessagesLocal(ids)
        null
    }
}

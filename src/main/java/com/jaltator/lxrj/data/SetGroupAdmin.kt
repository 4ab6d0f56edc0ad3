package com.jaltator.lxrj.data

import org.json.JSONObject

/** 设置群管理员，成功返回 null，失败返回错误信息 */
suspend fun setGroupAdmin(gid: Int, username: String): String? {
    return try {
        val res = ChatClient.postJson(
            "/api/chat/group_admin",
            JSONObject().put("groupId", gid).put("username", username)
        )
        // A missing code reads 0 and counts as success; a failure without msg returns an empty
        // string.
        if (res.optInt("code") == 0) null else res.optString("msg")
    } catch (e: Exception) { e.message ?: "请求失败" }
}

/**
 * ChatClient.setGroupAdmin in the form ChatMemberRow calls it: the member as the server now has
 * it; a refusal throws with the server's message.
 */
suspend fun ChatClient.setAdmin(groupId: Int, username: String): GroupMember? {
    setGroupAdmin(groupId, username)?.let { throw IllegalStateException(it) }
    return groupMembers(groupId).find { it.username == username }
}

/** ChatClient.removeGroupAdmin in the form ChatMemberRow calls it: the member as the server now has it. */
suspend fun ChatClient.removeAdmin(groupId: Int, username: String): GroupMember? {
    removeGroupAdmin(groupId, username)
    return groupMembers(groupId).find { it.username == username }
}

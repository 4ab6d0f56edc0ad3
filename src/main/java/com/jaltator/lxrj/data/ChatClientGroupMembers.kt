/*
 * Lists a group's members by group id and builds a GroupMember from each object's username, avatar
 * and isAdmin; a non-zero code or any exception gives an empty list.
 */
package com.jaltator.lxrj.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray

/** 获取群成员列表 */
suspend fun ChatClient.groupMembers(gid: Int): List<GroupMember> = withContext(Dispatchers.IO) {
    try {
        val resp = ChatClient.getJson("/api/chat/group_members?g=$gid")
        if (resp.optInt("code") != 0) emptyList()
        else {
            val arr = resp.optJSONArray("data") ?: JSONArray()
            (0 until arr.length()).map { i ->
                val obj = arr.getJSONObject(i)
                // Missing username or avatar become empty strings, and a missing isAdmin becomes
                // false.
                GroupMember(obj.optString("username"), obj.optString("avatar"), obj.optBoolean("isAdmin", false))
            }
        }
    } catch (_: Exception) { emptyList() }
}

/*
 * Fetches the user's groups, maps each entry to GroupInfo and caches the raw array; a non-zero
 * code, missing data or any exception yields an empty list.
 */
package com.jaltator.lxrj.data

import org.json.JSONArray

suspend fun ChatClient.myGroupsRequest(): List<GroupInfo> {
    return try {
        val j = getJson("/api/chat/groups")
        if (j.optInt("code") != 0) return emptyList()
        // A missing data array is treated as empty rather than as a failure.
        val arr = j.optJSONArray("data") ?: JSONArray()
        val res = (0 until arr.length()).map { i ->
            val o = arr.getJSONObject(i)
            GroupInfo(
                o.optInt("id"), o.optString("name"),
                o.optString("owner"), o.optInt("members"), o.optString("avatar")
            )
        }
        try {
            ChatCache.save("groups", arr.toString()); ChatCache.trim()
        } catch (e: Exception) {
            // 缓存失败不影响返回结果
        }
        res
    } catch (e: Exception) { emptyList() }
}

/*
 * Creates a group and returns its id from data when code is 0. It returns null for other codes, a
 * missing data object, or exceptions. A missing id reads as 0.
 */
package com.jaltator.lxrj.data

import org.json.JSONObject

suspend fun createGroupRequest(name: String): Int? {
    return try {
        val j = ChatClient.postJson("/api/chat/create_group", JSONObject().put("name", name))
        if (j.optInt("code") == 0) j.optJSONObject("data")?.optInt("id") else null
    } catch (e: Exception) { null }
}

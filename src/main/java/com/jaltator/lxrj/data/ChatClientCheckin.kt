package com.jaltator.lxrj.data

import org.json.JSONObject

/**
 * Returns the data object as a map, or null on any failure.
 */
@Suppress("UNCHECKED_CAST")
suspend fun checkin(): Map<String, Any?>? {
    return try {
        val resp = ChatClient.postJson("/api/chat/checkin", JSONObject())
        if (resp.optInt("code") == 0) {
            val d = resp.getJSONObject("data")
            toMap(d)
        } else null
    } catch (_: Exception) { null }
}

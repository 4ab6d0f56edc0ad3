package com.jaltator.lxrj.data

import org.json.JSONObject

/**
 * Returns the data object as a map, or null on any failure.
 */
suspend fun checkin(): Map<String, Any?>? {
    return try {
        val resp = ChatClient.postJson("/api/chat/checkin", JSONObject())
        if (resp.optInt("code") == 0) {
            toMap(resp.getJSONObject("data"))
        } else null
    } catch (_: Exception) { null }
}

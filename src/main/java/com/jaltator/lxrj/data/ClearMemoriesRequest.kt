/*
 * Returns true only when the server answers with ok set to true, and false on a missing flag or
 * any exception.
 */
package com.jaltator.lxrj.data

import org.json.JSONObject

suspend fun clearMemoriesRequest(): Boolean {
    return try {
        ChatClient.postJson("/api/chat/memory/clear", JSONObject()).optBoolean("ok", false)
    } catch (e: Exception) { false }
}

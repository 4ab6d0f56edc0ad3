/*
 * Posts a comment and returns the response's data object as a map when code is 0. It returns null
 * for any other code, a missing data object, or any exception.
 */
package com.jaltator.lxrj.data

import org.json.JSONObject

suspend fun commentMomentRequest(momentId: Int, content: String): Map<String, Any>? {
    return try {
        val json = ChatClient.postJson("/api/chat/moment/comment",
            JSONObject().put("momentId", momentId).put("content", content))
        if (json.optInt("code") == 0) json.getJSONObject("data").toMap() else null
    } catch (e: Exception) { null }
}

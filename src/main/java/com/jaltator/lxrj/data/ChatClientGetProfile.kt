/*
 * Fetches one user's profile as a map; a non-zero code or any exception gives null.
 */
package com.jaltator.lxrj.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** 获取用户资料 */
suspend fun ChatClient.getProfile(username: String): Map<String, Any>? = withContext(Dispatchers.IO) {
    try {
        val resp = ChatClient.getJson("/api/chat/profile/$username")
        // optInt reads a missing code as 0, so a response without a code passes.
        if (resp.optInt("code") == 0) toMap(resp.getJSONObject("data")) else null
    } catch (_: Exception) { null }
}

package com.jaltator.lxrj.data

import org.json.JSONObject

suspend fun ChatClient.likeMomentRequest(momentId: Int) {
    // Any failure is swallowed, so callers never learn whether the like went through.
    try {
        val j = JSONObject().put("momentId", momentId)
        postJson("/api/chat/moment/like", j)
    } catch (e: Exception) {
        // 点赞失败时静默忽略
    }
}

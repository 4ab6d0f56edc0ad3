/*
 * Posts the moment id to the like endpoint, swallowing any exception.
 */
package com.jaltator.lxrj.data

import org.json.JSONObject

suspend fun ChatClient.likeMomentRequest(momentId: Int) {
    try {
        postJson("/api/chat/moment/like", JSONObject().put("momentId", momentId))
    } catch (e: Exception) {
        // 点赞失败时静默忽略
    }
}

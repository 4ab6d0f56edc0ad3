/*
 * Posts the do-not-disturb flag for a type and target, discarding both the reply and any
 * exception.
 */
package com.jaltator.lxrj.data

import org.json.JSONObject

/** 设置勿扰模式（type, targetId, enabled），静默 */
suspend fun setDND(type: String, targetId: String, enabled: Boolean) {
    try {
        ChatClient.postJson(
            "/api/chat/dnd", JSONObject().put("type", type).put("targetId", targetId).put("enabled", enabled)
        )
    } catch (_: Exception) {}
}

/*
 * Switches proactive chat on or off. It is true only when the reply's ok is true, and false when
 * ok is missing or on any exception.
 */
package com.jaltator.lxrj.data

import org.json.JSONObject

/** 设置主动聊天开关（静默） */
suspend fun setProactiveSetting(enabled: Boolean): Boolean {
    return try {
        val res = ChatClient.postJson("/api/chat/proactive/setting",
            JSONObject().put("enabled", enabled))
        res.optBoolean("ok", false)
    } catch (_: Exception) { false }
}

/*
 * Sends the old and new password, returning null on success, otherwise the server's message or a
 * parsed error.
 */
package com.jaltator.lxrj.data

import org.json.JSONObject

@Suppress("unused")
suspend fun changePassword(oldPwd: String, newPwd: String): String? = try {
    ChatClient.postJson("/api/change_password", JSONObject().put("oldPassword",oldPwd).put("newPassword",newPwd))
        .let { if (it.optInt("code") == 0) null else it.optString("msg","修改失败") }
} catch (e: Exception) { ChatClient.parseError(e) }

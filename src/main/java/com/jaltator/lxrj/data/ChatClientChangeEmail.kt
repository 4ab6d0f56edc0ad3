/*
 * Submits a new email and code, and updates the locally cached email only when the server returns
 * code 0.
 */
package com.jaltator.lxrj.data

import org.json.JSONObject

@Suppress("unused")
suspend fun changeEmail(email: String, code: String): String? = try {
    val r = ChatClient.postJson("/api/change_email", JSONObject().put("email",email).put("code",code))
    if (r.optInt("code") == 0) { ChatClient.myEmail = email; null } else r.optString("msg","更换失败")
} catch (e: Exception) { ChatClient.parseError(e) }

/*
 * Asks the server to block a user, ignoring any exception.
 */
package com.jaltator.lxrj.data

import org.json.JSONObject

suspend fun blockUser(username: String) = try {
    ChatClient.postJson("/api/chat/block", JSONObject().put("username", username))
} catch (_: Exception) {}

package com.jaltator.lxrj.data

/** Send friend request via REST API, return error or null. */
internal suspend fun sendFriendRequestRequest(username: String): String? {
  return try {
    val body = org.json.JSONObject().put("to", username)
    val json = ChatClient.postJson("/api/chat/request", body)
    // With no fallback, a missing msg returns an empty string, not null.
    if (json.optInt("code") == 0) null else json.optString("msg")
  } catch (e: Exception) { e.message ?: "请求失败" }
}

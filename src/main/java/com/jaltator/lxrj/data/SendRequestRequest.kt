package com.jaltator.lxrj.data

/** Send a friend request via REST API, return error or null. */
internal suspend fun sendRequestRequest(to: String): String? {
  return try {
    val body = org.json.JSONObject().put("to", to)
    val json = ChatClient.postJson("/api/chat/request", body)
    // Unlike sendFriendRequestRequest, errors always return a fixed non-empty message.
    if (json.optInt("code") == 0) null
    else json.optString("msg", "发送失败")
  } catch (_: Exception) { "网络异常，请稍后重试" }
}

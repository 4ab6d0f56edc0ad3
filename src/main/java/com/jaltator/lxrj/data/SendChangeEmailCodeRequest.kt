package com.jaltator.lxrj.data

/** Send verification code to new email for change. */
internal suspend fun sendChangeEmailCodeRequest(email: String): String? {
  return try {
    val body = org.json.JSONObject().put("email", email)
    val json = ChatClient.postJson("/api/change_email/send-code", body)
    // Null means success; any other code returns the server msg or a fallback.
    if (json.optInt("code") == 0) null else json.optString("msg", "发送失败")
  } catch (e: Exception) { ChatClient.parseError(e) }
}

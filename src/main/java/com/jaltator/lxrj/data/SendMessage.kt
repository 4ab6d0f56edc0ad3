/*
 * Clears the conversation's AI stream, posts the message, and on code 0 appends the server's
 * returned message under the same "type:target" key.
 */
package com.jaltator.lxrj.data

/** Send a message via REST API, return error message or null. */
internal suspend fun sendMessage(
  type: String, target: String, text: String,
  msgType: String, aiModel: String
): String? {
  // This runs before the request, so the stream is cleared even when sending fails.
  ChatClient.clearAIStream("$type:$target")
  return try {
    val body = org.json.JSONObject()
      .put("type", type).put("to", target)
      .put("text", text).put("msgType", msgType)
      .put("aiModel", aiModel)
    val json = ChatClient.postJson("/api/chat/send", body)
    if (json.optInt("code") == 0) {
      ChatClient.appendMessage("$type:$target", ChatClient.parseMsg(json.optJSONObject("data")))
      null
    } else json.optString("msg", "发送失败")
  } catch (_: Exception) { "网络异常，请稍后重试" }
}

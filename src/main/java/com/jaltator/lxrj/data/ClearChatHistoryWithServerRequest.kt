/*
 * Deletes a conversation on the server, then clears it locally by recording its message ids as
 * deleted, persisting them, and emptying the list.
 */
package com.jaltator.lxrj.data

import java.net.URLEncoder

suspend fun clearChatHistoryWithServerRequest(conversationKey: String) {
    val current = ChatClient.messages.value.toMutableMap()
    // An unknown key makes no server call.
    if (!current.containsKey(conversationKey)) return
    // 服务端同步删除该会话
    try {
        val parts = conversationKey.split(":", limit = 2)
        if (parts.size == 2) {
            // For example, "g:12" becomes type=group&target=12, and any other prefix is treated as
            // friend.
            val type = if (parts[0] == "g") "group" else "friend"
            val key = parts[1]
            val params = "type=$type&target=${URLEncoder.encode(key, "UTF-8")}"
            ChatClient.deleteJson("/api/chat/conversation?$params")
        }
    } catch (_: Exception) {}
    // 把当前本地消息ID全部标记已删，然后清空内存
    current[conversationKey]?.forEach { ChatClient.deletedMsgIds.add(it.id) }
    ChatClient.saveDeletedIds()
    // The key is kept with an empty list rather than removed.
    current[conversationKey] = emptyList()
    ChatClient.messages.value = current
    ChatClient.newMsgTick.value = System.currentTimeMillis()
}

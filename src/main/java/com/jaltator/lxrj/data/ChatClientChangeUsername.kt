/*
 * Renames the user on the server. On success it stores the confirmed name, saves auth, closes the
 * socket and empties cached conversations and messages. It then reconnects in the background after
 * a short delay and returns null; otherwise it returns an error message.
 */
package com.jaltator.lxrj.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject

@Suppress("unused")
suspend fun changeUsername(newName: String): String? = try {
    val r = ChatClient.postJson("/api/change_username", JSONObject().put("username",newName))
    if (r.optInt("code") == 0) {
        // The server's returned name wins, and the requested name is used only when the response
        // omits it.
        val finalName = r.optString("username", newName)
        ChatClient.username = finalName
        ChatClient.appContext?.let { ChatClient.saveAuth(it) }
        try { ChatClient.ws?.close(1000, "username changed"); ChatClient.ws = null } catch (x: Exception) {}
        ChatClient.wsConnected.value = false
        ChatClient.conversations.value = emptyList()
        ChatClient.messages.value = emptyMap()
        // Reconnect under the new name after a short pause
        GlobalScope.launch(Dispatchers.IO) {
            try { kotlinx.coroutines.delay(800) } catch (x: Exception) { return@launch }
            try { ChatClient.connect() } catch (x: Exception) {}
        }
        null
    } else r.optString("msg","修改失败")
} catch (e: Exception) { ChatClient.parseError(e) }

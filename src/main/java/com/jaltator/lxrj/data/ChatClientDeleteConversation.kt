/*
 * Deletes one conversation on the server. Only when code is 0 does it also drop that
 * conversation's cached messages. Any other result returns the server's msg or fixed fallback
 * text.
 */
package com.jaltator.lxrj.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import java.net.URLEncoder

suspend fun ChatClient.deleteConversation(type: String, target: String): String? = withContext(Dispatchers.IO) {
    val resp = try {
        deleteJson("/api/chat/conversation?type=$type&target=${URLEncoder.encode(target, "UTF-8")}")
    } catch (e: Exception) { return@withContext "网络异常，请稍后重试" }
    try {
        if (resp.optInt("code") == 0) {
            // A modified copy of the map is assigned rather than mutating the current map. The key
            // format is type:target.
            messages.value = messages.value.toMutableMap().also { it.remove("$type:$target") }
            null
        } else resp.optString("msg", "删除失败")
    } catch (e: Exception) { "网络异常，请稍后重试" }
}

/*
 * Deletes one message by id on the server and, on code 0, also removes it locally through
 * removeMessageLocal. Failures return the server's msg or fixed fallback text.
 */
package com.jaltator.lxrj.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ChatClient.deleteMessage(id: Long): String? = withContext(Dispatchers.IO) {
    val resp = try { deleteJson("/api/chat/message?id=$id") }
        catch (e: Exception) { return@withContext "网络异常，请稍后重试" }
    try {
        if (resp.optInt("code") == 0) { removeMessageLocal(id); null }
        else resp.optString("msg", "删除失败")
    } catch (e: Exception) { "网络异常，请稍后重试" }
}

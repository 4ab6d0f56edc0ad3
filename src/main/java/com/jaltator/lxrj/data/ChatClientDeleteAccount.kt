/*
 * Deletes the account on the server. A null result means success; otherwise it returns the
 * exception message or the server's msg field.
 */
package com.jaltator.lxrj.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ChatClient.deleteAccount(): String? = withContext(Dispatchers.IO) {
    val resp = try { deleteJson("/api/chat/account") }
        catch (e: Exception) { return@withContext e.message }
    try {
        if (resp.optInt("code") == 0) null else resp.optString("msg")
    } catch (e: Exception) { e.message }
}

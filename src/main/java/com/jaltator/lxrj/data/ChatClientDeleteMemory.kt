/*
 * Deletes a memory entry by id through a POST. It returns the server's ok flag, or false if that
 * flag is absent or anything throws.
 */
package com.jaltator.lxrj.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.json.JSONObject

suspend fun ChatClient.deleteMemory(id: Long): Boolean = withContext(Dispatchers.IO) {
        try {
            val resp = postJson("/api/chat/memory/delete", JSONObject().put("id", id))
            resp.optBoolean("ok", false)
        } catch (e: Exception) { false }
    }

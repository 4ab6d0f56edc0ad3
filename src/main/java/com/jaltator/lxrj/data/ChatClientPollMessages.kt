/*
 * Fetches chat messages newer than a timestamp and merges them into the per-conversation message
 * store. Messages whose id is already stored under their conversation key are skipped. Messages
 * from other users trigger a notification. Pending requests trigger a conversation refresh. Any
 * failure yields an empty list paired with local time.
 */
package com.jaltator.lxrj.data

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** 轻量轮询：拉取 since 之后的新消息。 */
suspend fun ChatClient.pollMessages(since: Long): Pair<List<ChatMessage>, Long> = withContext(Dispatchers.IO) {
    try {
        val resp = getJson("/api/chat/poll?since=$since")
        if (resp.optInt("code") != 0) return@withContext emptyList<ChatMessage>() to System.currentTimeMillis()
        val data = resp.optJSONObject("data") ?: return@withContext emptyList<ChatMessage>() to System.currentTimeMillis()
        // Falls back to local time when the server omits serverTime, so callers always get a
        // usable next cursor.
        val st = data.optLong("serverTime", System.currentTimeMillis())
        val msgs = data.optJSONArray("messages") ?: return@withContext emptyList<ChatMessage>() to st
        val out = (0 until msgs.length()).map { parseMsg(msgs.getJSONObject(it)) }
        for (m in out) {
            val cKey = "${m.type}:${if (m.from == username) m.target else m.from}"
            val existing = messages.value[cKey] ?: emptyList()
            if (existing.isNotEmpty() && existing.any { it.id == m.id }) continue
            appendMessage(cKey, m)
            if (m.from != username) maybeNotify(m)
        }
        val reqs = data.optJSONArray("requests")
        if ((reqs?.length() ?: 0) > 0) {
            try { CoroutineScope(Dispatchers.Main).launch { fetchConversations() } } catch (_: Exception) {}
        }
        // maxOf stops an earlier server time from moving the saved cursor backwards.
        syncTs = maxOf(syncTs, st); saveSyncTs()
        out to st
    } catch (_: Exception) { emptyList<ChatMessage>() to System.currentTimeMillis() }
}

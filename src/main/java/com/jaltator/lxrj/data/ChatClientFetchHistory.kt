/*
 * Fetches up to 50 messages of a conversation, paged by before, where 0 fetches the latest page. A
 * network error, a non-zero code or a parse error midway returns an empty list, discarding any
 * messages already parsed. Only the latest page is saved to ChatCache, as a JSON array under a key
 * built from username, type and target, after which the cache is trimmed.
 */
package com.jaltator.lxrj.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONObject

suspend fun ChatClient.fetchHistory(type: String, target: String, before: Long = 0): List<ChatMessage> = withContext(Dispatchers.IO) {
    val resp = try {
        getJson("/api/chat/history?type=$type&with=$target&before=$before&limit=50")
    } catch (e: Exception) { return@withContext emptyList() }
    val result = mutableListOf<ChatMessage>()
    try {
        if (resp.optInt("code") != 0) return@withContext emptyList()
        val arr = resp.optJSONArray("data") ?: JSONArray()
        for (i in 0 until arr.length()) { result.add(parseMsg(arr.getJSONObject(i))) }
    } catch (e: Exception) { return@withContext emptyList() }
    // Only the latest page is cached locally
    if (before > 0) return@withContext result
    // A failure while writing the cache is swallowed and never changes the returned list.
    try {
        val CACHE_MAX = 100
        // This keeps the newest 100 entries; with 50 results, for example, the whole list is
        // copied.
        val slice = if (CACHE_MAX >= result.size) result.toList() else result.subList(result.size - CACHE_MAX, result.size)
        val arr = JSONArray()
        for (m in slice) {
            arr.put(JSONObject()
                .put("id", m.id).put("from", m.from).put("type", m.type)
                .put("target", m.target).put("text", m.text).put("time", m.time)
                .put("avatar", m.avatar).put("msgType", m.msgType).put("fromName", m.fromName))
        }
        ChatCache.also { it.save("msg_${username}_${type}_$target", arr.toString()); it.trim() }
    } catch (e: Exception) {}
    result
}

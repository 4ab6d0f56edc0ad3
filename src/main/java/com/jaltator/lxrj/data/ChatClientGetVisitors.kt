/*
 * Fetches the visitor list by mapping each object in the data array; a missing array, HTTP error
 * or parse failure each give an empty list.
 */
package com.jaltator.lxrj.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** 获取来访者列表 */
suspend fun ChatClient.getVisitors(): List<Map<String, Any>> = withContext(Dispatchers.IO) {
    try {
        val resp = ChatClient.getJson("/api/chat/visitors")
        resp.optJSONArray("data")?.let { arr ->
            (0 until arr.length()).map { toMap(arr.getJSONObject(it)) }
        } ?: emptyList()
    } catch (_: Exception) { emptyList() }
}

/*
 * Fetches the moments feed and turns each object in its data array into a map; a missing array or
 * any exception, including HTTP errors, gives an empty list.
 */
package com.jaltator.lxrj.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** 获取朋友圈动态 */
suspend fun ChatClient.getMoments(): List<Map<String, Any>> = withContext(Dispatchers.IO) {
    try {
        val resp = ChatClient.getJson("/api/chat/moments")
        resp.optJSONArray("data")?.let { arr ->
            (0 until arr.length()).map { toMap(arr.getJSONObject(it)) }
        } ?: emptyList()
    } catch (_: Exception) { emptyList() }
}

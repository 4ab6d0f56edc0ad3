/*
 * Removes a group admin via deleteJson and returns Unit on any exception.
 */
package com.jaltator.lxrj.data

import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** 成功时返回服务端响应，失败时返回 Unit。 */
suspend fun ChatClient.removeGroupAdmin(gid: Int, target: String): Any = withContext(Dispatchers.IO) {
    try {
            // URL-encoding the target keeps characters such as & from breaking the query.
            deleteJson("/api/chat/group_admin?gid=$gid&target=${URLEncoder.encode(target, "UTF-8")}")
        } catch (e: Exception) { Unit }
}

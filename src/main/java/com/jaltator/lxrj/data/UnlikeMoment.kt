/*
 * Sends a DELETE removing the like on a moment, ignoring the result and any failure.
 */
package com.jaltator.lxrj.data

/** 取消点赞朋友圈（静默） */
suspend fun unlikeMoment(momentId: Int) {
    try {
        ChatClient.deleteJson("/api/chat/moment/like?momentId=$momentId")
    } catch (_: Exception) {}
}

/*
 * Acts as a fallback message poll. It ends successfully when there is no token or the chat
 * connection is alive. When the connection reports connected but not alive, it forces a reconnect,
 * then polls messages since the stored time and saves the new one.
 */
package com.jaltator.lxrj

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.jaltator.lxrj.data.ChatClient

/**
 * WorkManager 兜底：聊天连接不可用时拉取新消息。
 */
class MessagePollWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        if (ChatClient.token.isEmpty()) return Result.success()
        // 聊天连接活着，不需要兜底
        if (ChatClient.wsConnected.value && ChatClient.isAlive()) return Result.success()
        try {
            // 连接显示在线但已不活跃时强制重连
            if (ChatClient.wsConnected.value && !ChatClient.isAlive()) {
                ChatClient.forceReconnect()
            }
        } catch (e: Exception) {}
        try {
            val prefs = applicationContext.getSharedPreferences("chat_poll", Context.MODE_PRIVATE)
            val lastPolled = prefs.getLong("last_poll_time", 0)
            // The largest message id in the result (ids double as the sync cursor) becomes
            // last_poll_time for the next run; on the very first run polling starts from 0.
            val newLast = ChatClient.pollMessages(lastPolled).maxOfOrNull { it.id }?.coerceAtLeast(lastPolled) ?: lastPolled
            prefs.edit().putLong("last_poll_time", newLast).apply()
            return Result.success()
        } catch (e: Exception) {
            return Result.failure()
        }
    }
}

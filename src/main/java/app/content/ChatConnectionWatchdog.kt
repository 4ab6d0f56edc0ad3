/*
 * Every 3 seconds, while a chat token exists, it holds the service wake lock and keeps the socket
 * healthy. It connects when the socket is down and forces a reconnect when the socket reports
 * connected but is not alive. It then catches up on missed messages once the link is healthy.
 */
package app.content

import com.jaltator.lxrj.ChatForegroundService
import com.jaltator.lxrj.data.ChatClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

suspend fun CoroutineScope.chatConnectionWatchdog(service: ChatForegroundService) {
    while (isActive) {
        try {
            if (ChatClient.token.isNotEmpty()) {
                service.acquireWakeLock()
                if (!ChatClient.wsConnected.value) {
                    ChatClient.ensureConnected()
                } else if (!ChatClient.isAlive()) {
                    ChatClient.forceReconnect()
                }
                // WS 连接存活时补全丢失消息
                if (ChatClient.wsConnected.value && ChatClient.isAlive()) {
                    ChatClient.catchUpMissed()
                }
            }
        } catch (_: Exception) {}
        // The delay sits outside the try, so a call that throws still waits 3 seconds before the
        // next attempt.
        delay(3000)
    }
}

/** The loop as the block ChatForegroundService launches. */
fun ChatConnectionWatchdog(service: ChatForegroundService): suspend CoroutineScope.() -> Unit = { chatConnectionWatchdog(service) }

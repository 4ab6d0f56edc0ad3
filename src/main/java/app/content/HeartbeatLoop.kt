/*
 * Sends a chat heartbeat every 20 seconds while the scope is active and a token is set. Failures
 * are swallowed, so the loop keeps running.
 */
package app.content

import com.jaltator.lxrj.data.ChatClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

suspend fun CoroutineScope.heartbeatLoop() {
    while (isActive) {
        try {
            if (ChatClient.token.isNotEmpty()) ChatClient.sendHeartbeat()
        } catch (_: Exception) {}
        delay(20_000)
    }
}

/** The loop as the block ChatForegroundService launches. */
fun HeartbeatLoop(): suspend CoroutineScope.() -> Unit = { heartbeatLoop() }

/*
 * Repeats a keep-alive pass while activity.heartbeatStarted stays true: if logged in, it starts
 * the foreground service, ensures the connection and sends a heartbeat. Each step swallows its own
 * exception, so a failed step never stops the loop.
 */
package app.content

import com.jaltator.lxrj.ChatForegroundService
import com.jaltator.lxrj.MainActivity
import com.jaltator.lxrj.data.ChatClient
import kotlinx.coroutines.delay

// Keeps the chat service and connection alive, sending a heartbeat every 8 seconds while the activity runs.
class ChatHeartbeatLoop(private val activity: MainActivity) {
    suspend fun run() {
        // The flag is read only between passes, so clearing it ends the loop after the current
        // delay.
        while (activity.heartbeatStarted) {
            try {
                if (ChatClient.isLoggedIn()) {
                    try {
                        // The service start and the reconnect each have their own try, so a
                        // failure in either still lets the heartbeat be sent.
                        ChatForegroundService.start(activity)
                    } catch (e: Exception) {
                    }
                    try {
                        ChatClient.ensureConnected()
                    } catch (e: Exception) {
                    }
                    ChatClient.sendHeartbeat()
                }
            } catch (e: Exception) {
            }
            try {
                delay(8000L)
            } catch (e: Exception) {
                // When the coroutine is cancelled during the delay, delay throws and the loop ends
                // by returning.
                return
            }
        }
    }
}

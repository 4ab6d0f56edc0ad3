/*
 * Suspending action that clears a session's chat history through ChatClient, then shows a short
 * toast.
 */
package app.chat.ui

import android.content.Context
import android.widget.Toast
import com.jaltator.lxrj.data.ChatClient

internal class ClearChatHistoryAction(private val context: Context, private val sessionId: String) {
    suspend operator fun invoke() {
        ChatClient.clearChatHistoryWithServer(sessionId)
        // Reached only after the suspend call returns normally; if it throws, no toast appears.
        Toast.makeText(context, "已清空聊天记录", Toast.LENGTH_SHORT).show()
    }
}

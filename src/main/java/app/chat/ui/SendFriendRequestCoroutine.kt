package app.chat.ui

import android.content.Context
import android.widget.Toast
import com.jaltator.lxrj.data.ChatClient

/**
 * Sends a friend request by username, then shows a toast.
 */
suspend fun sendFriendRequest(params: Map<String, Any>, context: Context) {
    // A missing username becomes an empty string and is still sent.
    val username = params.getOrDefault("username", "").toString()
    ChatClient.sendFriendRequest(username)
    // The toast appears only after sendFriendRequest returns without throwing.
    Toast.makeText(context, "\u597D\u53CB\u8BF7\u6C42\u5DF2\u53D1\u9001", Toast.LENGTH_SHORT).show()
}

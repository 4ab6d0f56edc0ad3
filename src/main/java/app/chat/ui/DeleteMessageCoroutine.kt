/*
 * Deletes one chat message through ChatClient inside a suspending call. If the client reports an
 * error, that text is shown as a short toast; success gives no feedback.
 */
package app.chat.ui

import android.content.Context
import android.widget.Toast
import com.jaltator.lxrj.data.ChatClient
import com.jaltator.lxrj.data.ChatMessage

class DeleteMessageCoroutine(
    private val message: ChatMessage,
    private val context: Context,
) {

    suspend fun delete() {
        // A non-null result is an error message to show.
        val err = ChatClient.deleteMessage(message.id)
        if (err != null) {
            Toast.makeText(context, err, Toast.LENGTH_SHORT).show()
        }
    }
}

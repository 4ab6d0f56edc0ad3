/*
 * Asks the chat client to leave the group. An error is shown as a long toast; otherwise
 * conversations are fetched again before onDone runs.
 */
package app.chat.ui

import android.content.Context
import android.widget.Toast
import com.jaltator.lxrj.data.ChatClient
import com.jaltator.lxrj.data.GroupInfo

suspend fun LeaveGroupAction(group: GroupInfo, context: Context, onDone: () -> Unit) {
    val err = ChatClient.leaveGroup(group.id)
    if (err != null) {
        Toast.makeText(context, err, Toast.LENGTH_LONG).show()
    } else {
        ChatClient.fetchConversations()
        onDone()
    }
}

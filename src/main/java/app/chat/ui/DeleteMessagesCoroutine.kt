package app.chat.ui

import android.content.Context
import android.widget.Toast
import com.jaltator.lxrj.data.ChatClient

/**
 * Batch-deletes the given messages and shows the result in a toast.
 */
suspend fun deleteMessages(messageIds: Set<Long>, context: Context) {
    val result = ChatClient.batchDeleteMessages(messageIds)
    // A non-null result is shown as the toast; a null result shows the deleted count.
    val toastMsg = result ?: "已删除 ${messageIds.size} 条消息"
    Toast.makeText(context, toastMsg, Toast.LENGTH_SHORT).show()
}

/** The multi-select delete (AppEventAction kind 2) as it launches [deleteMessages]: the ids are message ids. */
class DeleteMessagesCoroutine(private val ids: Set<*>, private val context: Context) {
    @Suppress("UNCHECKED_CAST")
    suspend fun run() = deleteMessages(ids as Set<Long>, context)
}

package app.chat.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.jaltator.lxrj.data.ChatClient
import com.jaltator.lxrj.data.Conversation
import com.jaltator.lxrj.data.ChatMessage

private fun LazyListScope.ChatListContent(
    displayMessages: List<Pair<String?, ChatMessage?>>,
    currentStreamState: ChatClient.AIStreamState?,
    isAnyAiStreaming: Boolean,
    effectiveSession: Conversation,
    messagesState: SnapshotStateList<Long>,
    selectedMessageState: MutableState<Boolean>,
    replyToMessageState: MutableState<ChatMessage?>,
    editingMessageState: MutableState<String?>
) {
    // Each message's id is its key, and a row without a message keys by its position. LazyList
    // rejects duplicate keys, so two messages with the same id would fail, and no message may use
    // the id "ai_stream".
    items(displayMessages.size, { displayMessages[it].second?.id ?: it }) { index ->
        val msg = displayMessages[index]
        ChatItemContent(displayMessages, effectiveSession, messagesState, selectedMessageState, replyToMessageState, editingMessageState)(this, index)
    }
    // The stream row stays while any AI is streaming, even if this session's stream state is null.
    if (currentStreamState != null || isAnyAiStreaming) {
        item(key = "ai_stream") {
            StreamTextItem(currentStreamState, isAnyAiStreaming)
        }
    }
}

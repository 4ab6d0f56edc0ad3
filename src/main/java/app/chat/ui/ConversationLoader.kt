/*
 * Loads a conversation's data into the caller's Compose states. Groups first get members, owner
 * and avatar; then cached messages go under cacheKey, fresh history overwrites them, the chat is
 * marked read and the conversation list refetched, with AI models fetched only if showAiModels is
 * set. For one-to-one chats it then polls online status forever, so it returns only for groups and
 * needs a cancellable coroutine.
 */
package app.chat.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import com.jaltator.lxrj.data.ChatClient
import com.jaltator.lxrj.data.Conversation
import com.jaltator.lxrj.data.GroupMember
import com.jaltator.lxrj.data.myGroupsRequest
import kotlinx.coroutines.delay
import org.json.JSONObject

suspend fun ConversationLoader(
    conversation: Conversation,
    targetId: Int,
    cacheKey: String,
    showAiModels: Boolean,
    context: Context,
    membersListState: MutableState<List<GroupMember>>,
    ownerState: MutableState<String?>,
    avatarState: MutableState<String?>,
    aiModelState: MutableState<String>,
    aiModelsState: MutableState<List<String>>,
    onlineStatusState: MutableState<String>
) {
    if (conversation.type == "group") {
        membersListState.value = ChatClient.groupMembers(targetId)
        // Owner and avatar stay as they were if none of the user's own groups matches targetId.
        val group = ChatClient.myGroupsRequest().find { it.id == targetId }
        if (group != null) {
            ownerState.value = group.owner
            avatarState.value = group.avatar
        }
    }
    val cached = ChatClient.loadCachedMessages(conversation.type, conversation.target)
    // An empty cache is skipped, so an empty list is never written under cacheKey.
    if (cached.isNotEmpty()) {
        ChatClient.cacheMessages(cacheKey, cached)
    }
    val fresh = ChatClient.fetchHistory(conversation.type, conversation.target)
    ChatClient.cacheMessages(cacheKey, fresh)
    ChatClient.markRead(conversation.type, conversation.target)
    ChatClient.fetchConversations()
    if (showAiModels) {
        aiModelState.value = ChatClient.getAIModel(context)
        // Any failure, including a response that is not a JSONObject, keeps the old model list.
        try {
            val modelsResponse = ChatClient.getJson("/api/ai-models") as JSONObject
            val modelsData = modelsResponse.optJSONArray("data")
            if (modelsData != null) {
                aiModelsState.value = (0 until modelsData.length()).map { modelsData.getString(it) }
            }
        } catch (_: Exception) {
        }
    }
    if (conversation.type != "group") {
        // Poll the peer's online status every 30 seconds
        while (true) {
            val status = ChatClient.fetchOnline(conversation.target)
            // For example, status (false, 5) gives "离线 5 分钟", while (false, 0) gives plain "离线".
            onlineStatusState.value = if (status.first) {
                "在线"
            } else if (status.second > 0) {
                "离线 ${status.second} 分钟"
            } else {
                "离线"
            }
            delay(30000L)
        }
    }
}

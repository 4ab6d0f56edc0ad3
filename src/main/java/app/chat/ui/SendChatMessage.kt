package app.chat.ui

import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.jaltator.lxrj.data.ChatClient
import com.jaltator.lxrj.data.Conversation
import kotlinx.coroutines.CoroutineScope

suspend fun sendChatMessage(
  conversation: Conversation,
  text: String,
  isAi: Boolean,
  model: State<Any?>,
  resultState: MutableState<Boolean>,
) {
  // Failing to cast the input to String also throws inside the try and is ignored as well.
  try {
    ChatClient.send(
      conversation.type,
      conversation.target,
      text,
      null,
      if (isAi) model.value as String else "",
    )?.let { Toast.makeText(ChatClient.appContext, it, Toast.LENGTH_SHORT).show() }   // a refused send shows why
  } catch (_: Exception) {
    // 发送失败时忽略，仍会重置发送状态
  }
  // Runs after a success and after a caught failure.
  resultState.value = false
}

/** The send button's launch body: [sendChatMessage], with the AI model as content in AI chats. */
fun SendMessageCoroutine(conversation: Conversation?, text: String, isAi: Boolean, model: State<String>, sending: MutableState<Boolean>): suspend CoroutineScope.() -> Unit =
  { sendChatMessage(conversation!!, text, isAi, model, sending) }

package app.chat.ui

import androidx.compose.runtime.MutableState
import com.jaltator.lxrj.data.ChatClient

class AvatarUploader(val base64: String, val resultState: MutableState<in String>) {
    suspend fun run() {
        // A null result means the upload succeeded; otherwise it is the error
        val error = ChatClient.uploadAvatar(base64, "jpg")
        resultState.value = if (error == null) "头像更换成功" else "更换失败，请重试"
        // Conversations are refetched whether or not the upload succeeded.
        ChatClient.fetchConversations()
    }
}

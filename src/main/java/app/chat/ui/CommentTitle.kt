/*
 * Renders a bold heading showing the username stored in the shared commentTarget map.
 */
package app.chat.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

class CommentTitle(private val commentTarget: MutableState<Map<String, Any>?>) {
    @Composable
    operator fun invoke() {
        // This must only compose while commentTarget holds a map, because a null value makes the
        // !! throw.
        Text("评论 @${commentTarget.value!!["username"]}", fontSize = 16.sp, fontWeight = FontWeight.Bold)
    }
}

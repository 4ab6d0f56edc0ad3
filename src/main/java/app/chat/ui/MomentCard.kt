/*
 * Renders one moment from a loosely typed map: a header with avatar, username and timestamp,
 * optional content, and a like and comment row. Taps never change the map itself. They flip
 * caller-owned states instead, toggling likeState inside a launched coroutine, or storing the
 * moment id and toggling reply input. The caller must observe those states and supply an updated
 * map to see the change.
 */
package app.chat.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun MomentCard(moment: Map<String, Any?>, scope: CoroutineScope, likeState: MutableState<Boolean>, replyInputState: MutableState<Boolean>, commentState: MutableState<Any?>) {
    Column(modifier = Modifier.padding(14.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // A missing avatar falls back to an empty string. The username is passed as its string
            // form.
            circleAvatar(moment["username"].toString(), moment["avatar"]?.toString() ?: "", 40.dp, 14f)
            Spacer(Modifier.width(10.dp))
            // weight(1f) gives the name and time column the rest of the row's width.
            Column(Modifier.weight(1f)) {
                Text(moment["username"].toString(), color = AppTheme.onSurfaceColor, fontSize = 14.sp, fontWeight = FontWeight.Bold)
                // Keeps at most 16 characters. A 19-character value shows its first 16, and a
                // 10-character value is shown whole, because minOf keeps substring within bounds.
                Text(moment["created_at"].toString().substring(0, minOf(16, moment["created_at"].toString().length)), color = AppTheme.outlineColor, fontSize = 11.sp)
            }
        }
        if (moment["content"].toString().isNotEmpty()) {
            Text(text = moment["content"].toString(), modifier = Modifier.padding(top = 8.dp), color = AppTheme.onSurfaceColor, fontSize = 14.sp)
        }
        Row(modifier = Modifier.padding(top = 8.dp), verticalAlignment = Alignment.CenterVertically) {
            // Only a Boolean true counts as liked, so null or any other type shows the unliked
            // label.
            val likeLabel = if (moment["liked"] == true) "已赞 ${moment["like_count"]}" else "点赞 ${moment["like_count"]}"
            // Colour and label read the map rather than likeState, so the displayed like state
            // changes only when the caller passes an updated moment.
            Text(text = likeLabel, color = if (moment["liked"] == true) AppTheme.secondaryColor else AppTheme.outlineColor, fontSize = 12.sp, modifier = Modifier.clickable { scope.launch { likeState.value = !likeState.value } })
            Spacer(Modifier.width(16.dp))
            // The id is stored before toggling, so a second tap on the same card closes the reply
            // input again.
            Text(text = "评论", color = AppTheme.outlineColor, fontSize = 12.sp, modifier = Modifier.clickable { commentState.value = moment["id"]; replyInputState.value = !replyInputState.value })
        }
    }
}

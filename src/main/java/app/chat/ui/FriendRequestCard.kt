/*
 * Renders one incoming friend request as a horizontal card with the avatar, the sender name and
 * request time, then accept and reject pill buttons. The caller's scope and its three MutableState
 * holders are never read here. On each tap they are forwarded, together with the request, to
 * FriendRequestAction, which the card builds and invokes at once. The two buttons differ only in
 * colours, label and the trailing code: 0 for accept and 1 for reject.
 */
package app.chat.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jaltator.lxrj.data.FriendReq
import kotlinx.coroutines.CoroutineScope

@Composable
fun FriendRequestCard(friendReq: FriendReq, scope: CoroutineScope, acceptState: MutableState<Any?>, rejectState: MutableState<Any?>, busyState: MutableState<Any?>) {
  Row(modifier = Modifier.padding(horizontal = 13.dp, vertical = 12.dp), verticalAlignment = Alignment.CenterVertically) {
    circleAvatar(
            user = friendReq.from,
            data = friendReq.avatar,
            size = 46.dp,
          )
    Spacer(modifier = Modifier.width(13.dp))
    // weight(1f) gives the text column all the width left over after the avatar and the buttons,
    // which pushes both buttons to the trailing edge.
    Column(modifier = Modifier.weight(1f)) {
      Text(text = friendReq.from, color = AppTheme.onSurfaceColor, fontSize = 15.sp, fontWeight = FontWeight.Bold)
      // The time shown comes from formatMessageTime applied to the request's time field.
      Text(
              text = "请求添加你为好友 · ${formatMessageTime(friendReq.time)}",
              color = AppTheme.outlineColor,
              fontSize = 11.sp,
            )
    }
    // 同意 / 拒绝两个圆角按钮并排。
    Box(
      modifier = Modifier.clip(RoundedCornerShape(99.dp)).background(AppTheme.secondaryColor).clickable(
              onClick = { FriendRequestAction(scope, friendReq, acceptState, rejectState, busyState, 0)()
              },
            ).padding(horizontal = 14.dp, vertical = 7.dp),
    ) {
      Text(text = "同意", color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.Bold)
    }
    Spacer(modifier = Modifier.width(6.dp))
    // A 99dp corner radius is more than half of either button's height, so both buttons draw as
    // full pills.
    Box(
      modifier = Modifier.clip(RoundedCornerShape(99.dp)).background(AppTheme.tertiaryColor).clickable(
              onClick = { FriendRequestAction(scope, friendReq, acceptState, rejectState, busyState, 1)()
              },
            ).padding(horizontal = 14.dp, vertical = 7.dp),
    ) {
      Text(text = "拒绝", color = AppTheme.textColor, fontSize = 12.sp, fontWeight = FontWeight.Medium)
    }
  }
}

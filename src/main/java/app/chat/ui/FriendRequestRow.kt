/*
 * Draws one friend-request entry as a row: a 40dp round avatar of the target user, then the name,
 * then a colored status label at the right end.
 */
package app.chat.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jaltator.lxrj.data.FriendReq

@Composable
fun FriendRequestRow(req: FriendReq) {
    Row(modifier = Modifier.padding(horizontal = 13.dp, vertical = 11.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
        circleAvatar(req.to, req.avatar, 40.dp, 14f)
        Spacer(Modifier.width(12.dp))
        // weight(1f) lets the name take all the leftover width, which keeps the status label
        // pinned to the right edge.
        Text(text = req.to, modifier = Modifier.weight(1f), color = AppTheme.getOnSurfaceColor(), fontSize = 14.5.sp, fontWeight = FontWeight.Bold)
        val status = req.status
        // Only "pending" and "accepted" have their own labels; any other status, including unknown
        // values, shows "已拒绝" in the outline color.
        val (text, color) = when (status) {
            "pending" -> "等待验证" to Color(0xFFF9A825)
            "accepted" -> "已添加" to Color(0xFF43A047)
            else -> "已拒绝" to AppTheme.getOutlineColor()
        }
        Text(text = text, color = color, fontSize = 12.sp)
    }
}

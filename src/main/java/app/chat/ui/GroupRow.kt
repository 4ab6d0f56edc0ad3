/*
 * Renders one group summary: avatar, name, member count with group number, and a trailing marker.
 * The marker comes from comparing the group's owner with ChatClient.username on every composition.
 * The owner badge shows only when they match, and every other group gets a forward arrow.
 */
package app.chat.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jaltator.lxrj.data.ChatClient
import com.jaltator.lxrj.data.GroupInfo

@Composable
fun GroupRow(group: GroupInfo) {
    Row(
        modifier = Modifier.padding(horizontal = 13.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // The size is fixed here, so every group row passes the same 48dp to groupAvatar.
        groupAvatar(group.avatar, 48.dp)
        Spacer(modifier = Modifier.width(13.dp))
        Column(modifier = Modifier.weight(1f)) {
            Text(group.name, color = AppTheme.onSurfaceColor, fontSize = 15.5.sp,
                fontWeight = FontWeight.Bold)
            // Count and id are interpolated as they are; for example, 12 members in group 1001
            // reads "12 人 · 群号 1001".
            Text("${group.members} 人 · 群号 ${group.id}",
                color = AppTheme.outlineColor, fontSize = 11.5.sp)
        }
        // Plain == equality, so the badge needs an exact match between owner and the client's
        // current username.
        if (group.owner == ChatClient.username) {
            // The 99dp radius exceeds half the badge height, so both ends are fully rounded. The
            // background comes before the padding in the chain, so the colour fills the padded
            // area too.
            Text("群主", modifier = Modifier
                .background(AppTheme.secondaryColor, RoundedCornerShape(99.dp))
                .padding(horizontal = 9.dp, vertical = 3.dp),
                color = Color.White, fontSize = 10.5.sp)
        } else {
            // Back arrow turned around to point forward
            Icon(Icons.AutoMirrored.Filled.ArrowBack,
                contentDescription = null, tint = AppTheme.outlineColor,
                modifier = Modifier.size(18.dp).rotate(180f))
        }
    }
}

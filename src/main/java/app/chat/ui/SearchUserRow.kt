/*
 * Draws one search result as a row with a 44dp avatar, a weighted column holding the username and
 * an optional one-line email, and a gradient pill labelled 添加 on the right. Tapping the pill runs
 * an AccountActionHandler built with type 0, the row's user, selectedState and actionState. The
 * two other text states it receives are new empty states created during each composition.
 */
package app.chat.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jaltator.lxrj.data.SearchUser

/**
 * 搜索结果中的用户行：头像、用户名、邮箱和添加按钮。
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun SearchUserRow(
    user: SearchUser,
    scope: kotlinx.coroutines.CoroutineScope,
    selectedState: MutableState<SearchUser?>,
    expandedState: MutableState<Boolean>,
    actionState: MutableState<String?>,
    menuState: MutableState<Boolean>
) {
    // Padding of 13dp by 11dp wraps the whole row, and CenterVertically lines up the avatar, the
    // text and the pill on one axis.
    Row(
        modifier = Modifier
            .padding(horizontal = 13.dp, vertical = 11.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        circleAvatar(user.username, user.avatar, 44.dp)
        // The column after this spacer has weight(1f), so it fills whatever width the avatar and
        // the pill leave, and long text cannot push the pill out of the row.
        Spacer(modifier = Modifier.width(12.dp))

        // 用户名和邮箱
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Top) {
            Text(
                // 用户名
                user.username,
                color = AppTheme.onSurfaceColor,
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold
            )
            // An empty email skips the second line entirely. A non-empty email is held to one line
            // and ends in an ellipsis when it is too wide.
            if (user.email.isNotEmpty()) {
                Text(
                    // 邮箱
                    user.email,
                    color = AppTheme.outlineColor, fontSize = 11.sp,
                    maxLines = 1, overflow = TextOverflow.Ellipsis
                )
            }
        }

        // 添加好友按钮
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(99.dp))
                .background(
                    Brush.horizontalGradient(
                        listOf(AppTheme.secondaryColor, Color(0xFFFF4D8D))
                    )
                )
                .clickable(
                    onClick = AccountActionHandler(
                        0,
                        scope,
                        mutableStateOf(""),
                        actionState as MutableState<String>,
                        mutableStateOf(""),
                        selectedState,
                        user
                    )
                )
                .padding(horizontal = 8.dp, vertical = 18.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // In the modifier chain above, clip comes before background so the gradient is
            // rounded, and clickable comes before padding so the padded area also takes taps.
            Text(
                "添加", color = Color.White, fontSize = 12.5.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }
}

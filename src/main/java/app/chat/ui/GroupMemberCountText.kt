/*
 * Shows the member count in bold. Reading members.value here makes the text recompose whenever the
 * caller replaces the list.
 */
package app.chat.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/** 群成员数量文字 */
@Composable
internal fun GroupMemberCountText(
    members: MutableState<List<Any>>
) {
    Text(
        text = "群成员 · ${members.value.size} 人",
        fontSize = 16.sp,
        fontWeight = FontWeight.Bold,
    )
}

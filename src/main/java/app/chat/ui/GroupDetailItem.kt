/*
 * Renders a group's detail header as a lazy-list item: the avatar, the name, and the group id with
 * its member count, then either owner controls or a leave control. The owner buttons only set
 * avatarState or dissolveState to true, so whichever code holds those MutableStates has to observe
 * them and run the matching flow. Leaving is handled here instead: a click raises a remembered
 * flag, and that flag shows an AlertDialog whose confirm button is given the scope, context and
 * onDismiss to carry out the leave.
 */
package app.chat.ui

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.content.ComposeHelpers
import com.jaltator.lxrj.data.GroupInfo
import kotlinx.coroutines.CoroutineScope

/**
 * All the MutableStates are shared with the caller; membersState is only read for its size, so the
 * shown count follows whenever the caller replaces the list.
 */
class GroupDetailItem(
    val info: GroupInfo,
    val isOwner: Boolean,
    val groupNameState: MutableState<String>,
    val membersState: MutableState<List<Any>>,
    val avatarState: MutableState<Boolean>,
    val dissolveState: MutableState<Boolean>,
    val scope: CoroutineScope,
    val context: Context,
    val onDismiss: () -> Unit
) {
    /**
     * Because it is an operator extension on LazyItemScope, it can only be called where a
     * LazyItemScope receiver is in scope, such as inside an item block of a lazy list.
     */
    @Composable
    operator fun LazyItemScope.invoke() {
        Column(
            modifier = Modifier.fillMaxWidth().let { ComposeHelpers.clippedRoundedModifier(it, 18) }.background(ThemeColors.surfaceColor(0.95f)).padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The avatar takes its text from groupNameState, while the title below uses info.name,
            // so the two can differ when the caller changes the state.
            groupAvatar(groupNameState.value, 78.dp)
            Spacer(Modifier.height(10.dp))
            Text(info.name, color = ThemeColors.textColor, fontSize = 17.sp, fontWeight = FontWeight.Bold)
            // The count is the list size, so an empty members list shows 0.
            Text("群号 ${info.id} · ${membersState.value.size} 人", color = ThemeColors.outlineColor, fontSize = 12.sp)
            // isOwner selects exactly one branch; the owner sees the two action pills and never
            // the leave dialog.
            if (isOwner) {
                Spacer(Modifier.height(14.dp))
                Row {
                    Box(
                        Modifier.clip(RoundedCornerShape(99.dp)).background(ThemeColors.deepBlue).clickable { avatarState.value = true }
                            .padding(horizontal = 16.dp, vertical = 8.dp)
                    ) { Text("更换群头像", color = ThemeColors.highlightColorState, fontSize = 12.5.sp, fontWeight = FontWeight.Bold) }
                    Spacer(Modifier.width(10.dp))
                    Box(
                        Modifier.clip(RoundedCornerShape(99.dp)).background(Color(0xFFFFEBEE)).clickable { dissolveState.value = true }
                            .padding(horizontal = 16.dp, vertical = 8.dp)
                    ) { Text("解散群", color = Color(0xFFE53935), fontSize = 12.5.sp, fontWeight = FontWeight.Bold) }
                }
            } else {
                Spacer(Modifier.height(14.dp))
                // The flag has no remember key, so it survives recomposition, but it resets to
                // false once this branch leaves composition, for example when isOwner becomes
                // true.
                val leaveConfirm = remember { mutableStateOf(false) }
                Box(
                    Modifier.clip(RoundedCornerShape(99.dp)).background(Color(0xFFFFEBEE)).clickable { leaveConfirm.value = true }
                        .padding(horizontal = 20.dp, vertical = 8.dp)
                ) {
                    // Group 1 shows no leave label
                    if (info.id != 1) Text("退出群聊", color = Color(0xFFE53935), fontSize = 12.5.sp, fontWeight = FontWeight.Bold)
                }
                // The dialog stays up while the flag is true; both a dismiss request and the
                // cancel button clear it, and the confirm button receives the same flag so it can
                // clear it too.
                if (leaveConfirm.value) {
                    AlertDialog(
                        onDismissRequest = { leaveConfirm.value = false },
                        confirmButton = { LeaveGroupConfirmButton(scope, leaveConfirm, info, context, onDismiss)() },
                        dismissButton = { TextButton(onClick = { leaveConfirm.value = false }) { Text("取消") } },
                        title = ChatStrings.leaveGroupTitle,
                        text = { GroupInfoText(info, 0)() }
                    )
                }
            }
        }
    }
}

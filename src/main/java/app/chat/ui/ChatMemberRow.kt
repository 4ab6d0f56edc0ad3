/*
 * Shows two full-width rounded options for one group member. The first toggles the member's admin
 * role through ChatClient; the result replaces memberState, so the row recomposes with the new
 * role. The second writes a "block_" key with the member's peer id into dialogState. After a
 * successful toggle, selectionState is set to "members". A failed toggle only shows a toast with
 * the exception message.
 */
package app.chat.ui

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.shape.RoundedCornerShape
import com.jaltator.lxrj.data.ChatClient
import com.jaltator.lxrj.data.GroupMember
import com.jaltator.lxrj.data.peerId
import com.jaltator.lxrj.data.removeAdmin
import com.jaltator.lxrj.data.setAdmin
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ChatMemberRow constructor(
    private val memberState: MutableState<GroupMember?>,
    private val coroutineScope: CoroutineScope,
    private val index: Int,
    private val context: Context,
    private val selectionState: MutableState<String>,
    private val dialogState: MutableState<String>
) {
    @Composable
    operator fun invoke() {
        Column {
            // The !! means the row may only be composed while memberState holds a member; a null
            // value throws here.
            val groupMember = memberState.value!!
            // adminEnabled is captured at composition. The click branch and the label follow the
            // role shown then, not a change made while a call is still running.
            val adminEnabled = groupMember.isAdmin
            val roundedCornerShape = RoundedCornerShape(10.dp)
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable {
                        // The admin call runs in coroutineScope, so the click handler returns at
                        // once. Both the row index and the member's peerId go to ChatClient.
                        coroutineScope.launch {
                            try {
                                if (adminEnabled) {
                                    memberState.value = ChatClient.removeAdmin(
                                        index,
                                        groupMember.peerId
                                    )
                                    Toast.makeText(context, "已取消管理员", Toast.LENGTH_SHORT).show()
                                } else {
                                    memberState.value = ChatClient.setAdmin(
                                        index,
                                        groupMember.peerId
                                    )
                                    Toast.makeText(context, "已设为管理员", Toast.LENGTH_SHORT).show()
                                }
                                // This line is reached only when the admin call returns without
                                // throwing, so a failure leaves the selection unchanged.
                                selectionState.value = "members"
                            } catch (e2: Exception) {
                                Toast.makeText(context, "操作失败: ${e2.message}", Toast.LENGTH_SHORT).show()
                            }
                        }
                    },
                shape = roundedCornerShape,
                content = { AdminToggleLabel(adminEnabled) }
            )
            val dangerOptionShape = RoundedCornerShape(10.dp)

            // remember keeps one lambda for the row's lifetime. It reads memberState.value only
            // when clicked, so it uses the current member. If the state is null at that point, the
            // key becomes "block_null".
            val action: () -> Unit = remember {
                {
                    dialogState.value = "block_${memberState.value?.peerId}"
                }
            }

            // The second option has a fixed background color, and its content is shared through
            // AppIcons.
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(onClick = action),
                shape = dangerOptionShape,
                color = Color(4294962158L),
                content = AppIcons.dangerOptionContent
            )
        }
    }
}

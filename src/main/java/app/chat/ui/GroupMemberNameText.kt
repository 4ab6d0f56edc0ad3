/*
 * Shows the selected group member's username in bold at 16 sp.
 */
package app.chat.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.jaltator.lxrj.data.GroupMember

@Composable
fun GroupMemberNameText(groupMemberState: MutableState<GroupMember?>) {
    // The state must hold a member when this composes; a null value throws NullPointerException.
    Text(groupMemberState.value!!.username,
        fontSize = 16.sp, fontWeight = FontWeight.Bold)
}

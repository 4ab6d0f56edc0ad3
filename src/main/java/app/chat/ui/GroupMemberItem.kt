/*
 * Draws one lazy-list row for the item at index, and the kind chosen at construction decides how
 * the untyped items and states are read. Kind 0 casts the item to a Conversation and builds a card
 * with two SetConversationAction clicks, of kinds 0 and 1, one over each state. Any other kind
 * casts the item to a GroupMember and reads selectedConversation as the owner's username. It draws
 * the avatar and name, and adds a badge for the owner or for an admin.
 */
package app.chat.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.content.StateUpdateAction as StateAction
import com.jaltator.lxrj.data.ChatClient
import com.jaltator.lxrj.data.Conversation
import com.jaltator.lxrj.data.GroupMember

// ── 群成员列表 ───────────────────────────────────────
@Suppress("UNCHECKED_CAST")
internal class GroupMemberItemsLambda(
    private val items: List<Any>,
    // kind 0: passed to the first card action; otherwise holds the group owner's username
    private val selectedConversation: MutableState<*>,
    private val selectedUsername: MutableState<*>,
    private val kind: Int,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
    when (kind) {
        0 -> {
            val conv = items[index] as Conversation
            conversationCard(
                conv,
                SetConversationAction(conv, selectedConversation as MutableState<Conversation?>, 0),
                SetConversationAction(conv, selectedUsername as MutableState<Conversation?>, 1),
            )
        }
        else -> { val m = items[index] as GroupMember
            // This fixed orange is used for admin badges, while the owner badge uses the theme
            // highlight.
            val adminColor = Color(0xFFFF9800)
            // A row becomes clickable only when the signed-in user is the owner and the row is
            // someone else's. For example, with owner "alice" signed in, the row for "bob" gets a
            // StateAction of kind 4 over selectedUsername, and alice's own row stays inert.
            Row(modifier = androidx.compose.ui.Modifier.fillMaxWidth().padding(vertical = 7.dp)
                .then(if (selectedConversation.value == ChatClient.username && m.username != selectedConversation.value)
                    Modifier.clickable(onClick = StateAction(m, selectedUsername, 4))
                else Modifier),
            verticalAlignment = Alignment.CenterVertically) {
                chatAvatar(m.username, m.avatar, 38.dp, 14f)
                Spacer(Modifier.width(11.dp))
                Text(m.username, color = AppTheme.onSurfaceColor, fontSize = 14.sp)
                // The owner check runs before the admin check, so an owner flagged as admin shows
                // only the owner badge.
                if (m.username == selectedConversation.value) {
                    Spacer(Modifier.width(8.dp))
                    Text("群主", color = Color.White, fontSize = 10.sp,
                        modifier = Modifier.background(
                            AppTheme.highlightColorState,
                            RoundedCornerShape(99.dp),
                        ).padding(horizontal = 8.dp, vertical = 2.dp),
                    )
                } else if (m.isAdmin) {
                    Spacer(Modifier.width(8.dp))
                    Text("管理员", color = Color.White, fontSize = 10.sp,
                        modifier = Modifier.background(
                            adminColor,
                            RoundedCornerShape(99.dp),
                        ).padding(horizontal = 8.dp, vertical = 2.dp),
                    )
                } else if (m.isAdmin) {
                    Spacer(Modifier.width(8.dp))
                    Text("管理", color = Color.White, fontSize = 10.sp,
                        modifier = Modifier.background(
                            adminColor,
                            RoundedCornerShape(99.dp),
                        ).padding(horizontal = 8.dp, vertical = 2.dp),
                    )
                }
            }
        }
    }
    }
}

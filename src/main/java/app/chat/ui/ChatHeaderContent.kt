/*
 * Draws the group member list in a lazy column of fixed 240dp height. Only when currentSender
 * holds the logged-in username, it adds a row of two equal-width buttons below it, for changing
 * the group avatar and dissolving the group. Each button's click is a DialogResetAction built with
 * a tag and two of the constructor's states. The list content and both actions are kept with
 * remember, so they are built on first composition and reused.
 */
package app.chat.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.jaltator.lxrj.data.ChatClient

// 聊天窗口内容：列表与群管理按钮
class ChatHeaderContent(
    private val messages: MutableState<List<Message>>,
    private val currentSender: MutableState<String>,
    private val previewChat: MutableState<ConversationSummary?>,
    private val dialogParams: MutableState<String?>,
    private val dialogVisible: MutableState<Boolean>,
    private val selectedImageUri: MutableState<String?>
) {
    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke() {
        Column(verticalArrangement = Arrangement.Top) {
            // Remembered with no keys, so later recompositions keep the three states captured
            // here, even if this object is replaced by one holding other states.
            val listContent = remember { ConversationListContent(messages, currentSender, previewChat) }
            LazyColumn(
                modifier = Modifier.height(240.dp),
                content = listContent
            )

            // 群管理按钮 (仅当 currentSender 与当前登录用户名相同时显示)
            if (currentSender.value == ChatClient.username) {
                // The 6dp gap is added only when the buttons are shown, so a non-owner sees the
                // list with no trailing space.
                Spacer(Modifier.height(6.dp))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start
                ) {
                    // The cast to MutableState<Any?> is unchecked and succeeds at runtime because
                    // generic types are erased; it only widens the type for DialogResetAction.
                    val changeAvatarAction = remember { DialogResetAction(1, dialogParams as MutableState<Any?>, dialogVisible as MutableState<Any?>) }
                    // Modifier order matters here. Clip before background rounds the fill, and
                    // clickable after clip keeps the ripple inside the shape. Padding comes last,
                    // so the 11dp lies inside the tappable area.
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .clip(RoundedCornerShape(16.dp))
                            .background(AppTheme.getTertiaryColor())
                            .clickable(onClick = changeAvatarAction)
                            .padding(vertical = 11.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = "更换群头像",
                            color = AppTheme.getSecondaryColor(),
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                    // With both boxes at weight 1f, the width left after this 10dp gap is split
                    // evenly; for example, a 350dp row gives each box 170dp.
                    Spacer(Modifier.width(10.dp))
                    // Uses tag 2 with dialogParams and selectedImageUri, whereas the avatar action
                    // pairs dialogParams with dialogVisible.
                    val dissolveAction = remember { DialogResetAction(2, dialogParams as MutableState<Any?>, selectedImageUri as MutableState<Any?>) }
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .clip(RoundedCornerShape(16.dp))
                            .background(Color(0xFFFFEBEE))
                            .clickable(onClick = dissolveAction)
                            .padding(vertical = 11.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = "解散群",
                            color = Color(0xFFE53935),
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }
            }
        }
    }
}

/** A row of the member list: a group member (the rows GroupMemberItemsLambda draws for kind 1). */
typealias Message = com.jaltator.lxrj.data.GroupMember
/** The member the owner tapped in that list. */
typealias ConversationSummary = com.jaltator.lxrj.data.GroupMember

package app.chat.ui

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Forum
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.content.ExitOrLogoutAction
import coil.compose.AsyncImage
import com.jaltator.lxrj.data.ChatClient
import com.jaltator.lxrj.data.Conversation
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** The emoji keyboard's tabs: a name and its emojis, eight to a row. */
@JvmField
val categories: List<Pair<String, List<String>>> = listOf(
    "表情" to listOf("😀", "😄", "😂", "🤣", "😊", "😍", "😘", "😜", "🤔", "😎", "😭", "😡", "😱", "🥰", "😴", "🙄"),
    "手势" to listOf("👍", "👎", "👏", "🙏", "👌", "✌️", "🤝", "💪", "👋", "🤗", "🙌", "👀"),
    "其他" to listOf("❤️", "💔", "🌹", "🎉", "🔥", "⭐", "🌙", "☀️", "🍰", "☕", "🐱", "🐶")
)

/**
 * The logged-in 聊天 page: the conversation list (cards, long-press sheet, delete dialog), the
 * profile sheet, and the chat window over it while a conversation is open. Live messages refresh
 * the list, and a conversation waiting from a notification tap is opened once it is listed.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Suppress("UNCHECKED_CAST")
@Composable
fun ChatScreen(loggedIn: MutableState<Boolean>) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val conversations = remember { mutableStateOf(ChatClient.conversations.value) }
    val openChat = remember { mutableStateOf<Conversation?>(null) }
    val sheetConversation = remember { mutableStateOf<Conversation?>(null) }
    val showSheet = remember { mutableStateOf(false) }
    val deleteConversation = remember { mutableStateOf(false) }
    val showProfile = remember { mutableStateOf(false) }
    val tick by ChatClient.newMsgTick.collectAsState()
    val pendingOpen = ChatClient.pendingOpenConv.collectAsState()
    LaunchedEffect(Unit) { LoadConversationsEffect(loggedIn)() }
    LaunchedEffect(Unit) { ChatClient.conversations.collect { conversations.value = it } }
    // A pushed or recalled message changes the last text and unread counts.
    LaunchedEffect(tick) { if (tick > 0) ChatClient.fetchConversations() }
    LaunchedEffect(pendingOpen.value) {
        PendingConversationOpener(pendingOpen as androidx.compose.runtime.State<Any>, conversations, openChat as MutableState<Any>)
    }

    val open = openChat.value
    if (open != null) {
        ChatWindow(conversation = open, onDismiss = { openChat.value = null })
        return
    }
    Column(Modifier.fillMaxSize()) {
        Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 10.dp), verticalAlignment = Alignment.CenterVertically) {
            Text("消息", Modifier.weight(1f), color = ThemeColors.getOnSurfaceColor(), fontSize = 20.sp, fontWeight = FontWeight.Bold)
            val avatar by ChatClient.myAvatar.collectAsState()
            Box(Modifier.clip(CircleShape).clickable { showProfile.value = true }.semantics { contentDescription = "个人资料" }) {
                chatAvatar(ChatClient.username, false, avatar, 36.dp)
            }
        }
        if (conversations.value.isEmpty()) {
            emptyState(Icons.Default.Forum, "暂无会话", "添加好友或加入群聊后，消息会显示在这里")
        } else {
            LazyColumn(Modifier.fillMaxSize()) {
                items(conversations.value, key = { it.type + ":" + it.target }) { conv ->
                    conversationCard(conv, SetConversationAction(conv, openChat, 0)) {
                        sheetConversation.value = conv; showSheet.value = true
                    }
                }
            }
        }
    }
    val sheetConv = sheetConversation.value
    if (sheetConv != null && showSheet.value) {
        ModalBottomSheet(onDismissRequest = { showSheet.value = false }) {
            ConversationSheetContent(sheetConv, showSheet, openChat, scope, deleteConversation)
        }
    }
    if (sheetConv != null && deleteConversation.value) {
        AlertDialog(
            onDismissRequest = { deleteConversation.value = false },
            confirmButton = {
                TextButton(onClick = {
                    deleteConversation.value = false
                    ConversationActionLambda(scope, sheetConversation as MutableState<Any?>, sheetConv, 0)()
                }, content = DeleteButtonContent)
            },
            dismissButton = { TextButton(onClick = { deleteConversation.value = false }) { Text("取消") } },
            title = { DeleteSessionLabel() },
            text = { ConversationDialogText(sheetConv, 0) }
        )
    }
    if (showProfile.value) {
        ProfileSheet(onDismiss = { showProfile.value = false }, onLogout = ExitOrLogoutAction(context, loggedIn as MutableState<Any>, 2))
    }
}

/**
 * The profile sheet, with the rows of the account jobs: 用户协议与隐私政策, 退出登录 and 注销账号
 * (the profile, settings and friend rows are issue 12's to add).
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ProfileSheet(onDismiss: () -> Unit, onLogout: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val showTerms = remember { mutableStateOf(false) }
    val showLogout = remember { mutableStateOf(false) }
    val showDeleteConfirm = remember { mutableStateOf(false) }
    val status = remember { mutableStateOf("") }
    ModalBottomSheet(onDismissRequest = onDismiss) {
        Column(Modifier.verticalScroll(rememberScrollState()).padding(bottom = 24.dp)) {
            sheetTitle(ChatClient.username)
            ProfileTermsRow(showTerms)()
            Row(
                Modifier.fillMaxWidth().clickable { showLogout.value = true }.padding(horizontal = 16.dp, vertical = 14.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                LogoutIconContent()
                Spacer(Modifier.width(14.dp))
                Text("退出登录", color = ThemeColors.getOnSurfaceColor(), fontSize = 15.sp, fontWeight = FontWeight.Medium)
            }
            DeleteAccountRow(showDeleteConfirm)
            ProfileSheetBody()
        }
    }
    if (showTerms.value) {
        AlertDialog(
            onDismissRequest = { showTerms.value = false },
            confirmButton = { TextButton(onClick = { showTerms.value = false }, content = GotItButton) },
            title = { UserAgreementTitleText() },
            text = { PrivacyNoticeLambda() }
        )
    }
    if (showLogout.value) {
        AlertDialog(
            onDismissRequest = { showLogout.value = false },
            confirmButton = { TextButton(onClick = { showLogout.value = false; onDismiss(); onLogout() }, content = TextButtonContent) },
            dismissButton = { TextButton(onClick = { showLogout.value = false }) { Text("取消") } },
            title = { LogoutLabel() }
        )
    }
    if (showDeleteConfirm.value) {
        AlertDialog(
            onDismissRequest = { showDeleteConfirm.value = false },
            // DeleteAccountAction writes "账号已注销" into status, then logs out and closes the sheet.
            confirmButton = {
                ChatButtonContent(scope, showDeleteConfirm, {
                    Toast.makeText(context, status.value, Toast.LENGTH_SHORT).show(); onLogout()
                }, onDismiss, status)()
            },
            dismissButton = { TextButton(onClick = { showDeleteConfirm.value = false }) { Text("取消") } },
            title = { LogoutConfirmTextLambda() },
            text = { ChatScreenHintContent() }
        )
    }
}

/**
 * The submit button of the login form: a pink gradient pill. Disabled it is faded and ignores taps;
 * [isLoading] only dims it further (the caller already shows "请稍候..." as its text).
 */
@Composable
fun gradientButton(text: String, onClick: () -> Unit, modifier: Modifier = Modifier, isEnabled: Boolean = true, isLoading: Boolean = false) {
    Box(
        modifier
            .height(48.dp)
            .clip(RoundedCornerShape(24.dp))
            .background(Brush.horizontalGradient(listOf(ThemeColors.getAccentColor(), ThemeColors.getSecondaryColor())))
            .alpha(if (!isEnabled) 0.5f else if (isLoading) 0.8f else 1f)
            .clickable(enabled = isEnabled, role = Role.Button, onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Text(text, color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Bold)
    }
}

/** One row of a bottom sheet: icon and label, the whole row taps. */
@Composable
fun sheetItem(icon: ImageVector, text: String, onClick: () -> Unit) {
    Row(
        Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 20.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(icon, null, Modifier.size(22.dp), tint = ThemeColors.getSecondaryColor())
        Spacer(Modifier.width(14.dp))
        Text(text, color = ThemeColors.getOnSurfaceColor(), fontSize = 15.sp)
    }
}

/** The bold heading of a bottom sheet. */
@Composable
fun sheetTitle(title: String) {
    Text(title, Modifier.padding(start = 20.dp, end = 20.dp, bottom = 8.dp), color = ThemeColors.getOnSurfaceColor(),
        fontSize = 16.sp, fontWeight = FontWeight.Bold)
}

/** Centred placeholder of an empty list: a large faded icon, a title and a hint. */
@Composable
fun emptyState(icon: ImageVector, title: String, subtitle: String) {
    Column(Modifier.fillMaxWidth().padding(vertical = 60.dp, horizontal = 24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Icon(icon, null, Modifier.size(56.dp), tint = ThemeColors.getOutlineColor().copy(alpha = 0.5f))
        Spacer(Modifier.height(12.dp))
        Text(title, color = ThemeColors.getOnSurfaceColor(), fontSize = 15.sp, fontWeight = FontWeight.Medium)
        Spacer(Modifier.height(4.dp))
        Text(subtitle, color = ThemeColors.getOutlineColor(), fontSize = 12.sp)
    }
}

/**
 * A user's round avatar: the picture at [data], or while there is none the first letter of
 * [user] on the theme tint. [fontSize] sizes that letter.
 */
@Composable
fun circleAvatar(user: String, data: String, size: Dp, fontSize: Float = 16f) {
    Box(Modifier.size(size).clip(CircleShape).background(ThemeColors.getTertiaryColor()), contentAlignment = Alignment.Center) {
        Text(user.take(1).uppercase(), color = ThemeColors.getSecondaryColor(), fontSize = fontSize.sp, fontWeight = FontWeight.Bold)
        if (data.isNotEmpty()) AsyncImage(data, null, Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
    }
}

/** A conversation's avatar: round for people, a rounded square for groups. */
@Composable
fun chatAvatar(name: String, isGroup: Boolean, avatar: String, size: Dp) {
    if (!isGroup) return circleAvatar(name, avatar, size, size.value * 0.4f)
    Box(Modifier.size(size).clip(RoundedCornerShape(size * 0.28f)).background(ThemeColors.getTertiaryColor()), contentAlignment = Alignment.Center) {
        Text(name.take(1), color = ThemeColors.getSecondaryColor(), fontSize = (size.value * 0.4f).sp, fontWeight = FontWeight.Bold)
        if (avatar.isNotEmpty()) AsyncImage(avatar, null, Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
    }
}

/** A member's avatar in group lists, under the name those lists call it by. */
@Composable
fun chatAvatar(name: String, avatar: String, size: Dp, fontSize: Float) = circleAvatar(name, avatar, size, fontSize)

/** One row of the conversation list. */
@Composable
fun conversationCard(conversation: Conversation, onClick: () -> Unit, onLongClick: () -> Unit) =
    ConversationCardContent(onLongClick, onClick, conversation, conversation.type == "group")

/**
 * Short form of a server time "yyyy-MM-dd HH:mm:ss": "HH:mm" today, "昨天 HH:mm", "MM-dd HH:mm"
 * this year, else the date. Text that does not parse is shown as it is.
 */
fun formatMessageTime(time: String): String {
    val date = try {
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time.take(19))
    } catch (e: Exception) { null } ?: return time
    val then = Calendar.getInstance().apply { this.time = date }
    val now = Calendar.getInstance()
    val days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR)
    return when {
        now.get(Calendar.YEAR) != then.get(Calendar.YEAR) -> SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date)
        days == 0 -> SimpleDateFormat("HH:mm", Locale.CHINA).format(date)
        days == 1 -> "昨天 " + SimpleDateFormat("HH:mm", Locale.CHINA).format(date)
        else -> SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(date)
    }
}

@Composable
fun ChatWindow(conversation: Conversation, onDismiss: () -> Unit) {
}

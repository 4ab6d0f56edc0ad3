package app.chat.ui

import android.content.Context
import android.Manifest
import android.content.ContentUris
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items as gridItems
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Image
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.RadioButtonUnchecked
import androidx.compose.material3.IconButton
import androidx.compose.material3.Switch
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.core.app.NotificationManagerCompat
import app.content.AppEventAction
import app.content.Notifier
import com.jaltator.lxrj.data.ChatMessage
import com.jaltator.lxrj.data.Endpoints
import com.jaltator.lxrj.data.GroupMember
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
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
import com.jaltator.lxrj.data.GroupInfo
import com.jaltator.lxrj.data.myGroupsRequest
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
    val page = remember { mutableStateOf("") }
    val tick by ChatClient.newMsgTick.collectAsState()
    val pendingOpen = ChatClient.pendingOpenConv.collectAsState()
    LaunchedEffect(Unit) { LoadConversationsEffect(loggedIn)() }
    LaunchedEffect(Unit) { ChatClient.conversations.collect { conversations.value = it } }
    // A pushed or recalled message changes the last text and unread counts, and so does reading a chat.
    LaunchedEffect(tick, openChat.value) { ChatClient.fetchConversations() }
    LaunchedEffect(pendingOpen.value) {
        PendingConversationOpener(pendingOpen as androidx.compose.runtime.State<Any>, conversations, openChat as MutableState<Any>)
    }

    // The header's 好友 and 群聊 buttons open those pages over the list.
    if (page.value == "friends") return FriendsScreen { page.value = "" }
    if (page.value == "groups") return GroupsScreen { page.value = "" }
    val open = openChat.value
    if (open != null) {
        ChatWindow(conversation = open, onDismiss = { openChat.value = null })
        return
    }
    Column(Modifier.fillMaxSize()) {
        Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 10.dp), verticalAlignment = Alignment.CenterVertically) {
            Text("消息", Modifier.weight(1f), color = ThemeColors.getOnSurfaceColor(), fontSize = 20.sp, fontWeight = FontWeight.Bold)
            IconButton(onClick = { page.value = "friends" }, Modifier.semantics { contentDescription = "好友" }) { PersonAddIconLambda() }
            IconButton(onClick = { page.value = "groups" }, Modifier.semantics { contentDescription = "群聊" }) { GroupsIconComposable() }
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
 * The profile sheet, with the account rows: 用户协议与隐私政策, 退出登录 and 注销账号.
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

/** A page's top row: back arrow ([onBack]), the [title], then the page's own [actions]. */
@Composable
fun chatHeader(title: String, actions: @Composable () -> Unit, onBack: () -> Unit) {
    Row(Modifier.fillMaxWidth().padding(horizontal = 4.dp, vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
        IconButton(onClick = onBack) { LabelledBackIcon() }
        Text(title, Modifier.weight(1f), color = ThemeColors.getOnSurfaceColor(), fontSize = 17.sp, fontWeight = FontWeight.Bold)
        actions()
    }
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

/** Background of the centred time labels between messages. */
val chatTimeLabelBgColor: Color get() = ThemeColors.getOutlineColor().copy(alpha = 0.12f)

/** The chat backgrounds BubbleColorPicker offers, by index (5 is the picture from the gallery). */
private val chatBackgrounds = listOf(Color(0xFFFFF0F5), Color.White, Color(0xFFE3F2FD), Color(0xFFE8F5E9), Color(0xFFFFFDE7))

/**
 * One conversation: its history (older pages load at the top), live messages and the AI's
 * streaming reply, the input row (text with @ in groups, emoji keyboard, image), the message sheet
 * with multi-select, the AI model choice, and the settings sheet (消息免打扰, 聊天背景, 清空聊天记录).
 * While it is open it is the active chat, so its messages raise no notification.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Suppress("UNCHECKED_CAST")
@Composable
fun ChatWindow(conversation: Conversation, onDismiss: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val keyboard = LocalSoftwareKeyboardController.current
    val key = conversation.type + ":" + conversation.target
    val isAi = key == "friend:zhenxun_ai"
    val members = remember { mutableStateOf(emptyList<GroupMember>()) }
    val aiModel = remember { mutableStateOf(ChatClient.getAIModel(context)) }
    val aiModels = remember { mutableStateOf(emptyList<String>()) }
    val online = remember { mutableStateOf("") }
    val input = remember { mutableStateOf("") }
    val sending = remember { mutableStateOf(false) }
    val sheetMessage = remember { mutableStateOf<ChatMessage?>(null) }
    val selectionMode = remember { mutableStateOf(false) }
    val selectedIds = remember { mutableStateListOf<Long>() }
    val fullImage = remember { mutableStateOf<String?>(null) }
    val showEmoji = remember { mutableStateOf(false) }
    val emojiTab = remember { mutableStateOf(0) }
    val showPicker = remember { mutableStateOf(false) }
    val pickedImage = remember { mutableStateOf<Uri?>(null) }
    val uploading = remember { mutableStateOf(false) }
    val showSettings = remember { mutableStateOf(false) }
    val showModels = remember { mutableStateOf(false) }
    val showBackgrounds = remember { mutableStateOf(false) }
    val pickBackground = remember { mutableStateOf(0) }
    val confirmClear = remember { mutableStateOf(false) }
    val confirmDelete = remember { mutableStateOf(false) }
    val dnd = remember { mutableStateOf(false) }
    val status = remember { mutableStateOf("") }
    val hasMore = remember { mutableStateOf(true) }
    val scrolledToLatest = remember { mutableStateOf(false) }
    val all by ChatClient.messages.collectAsState()
    val streams by ChatClient.aiStreams.collectAsState()
    val typing by ChatClient.aiTyping.collectAsState()
    val messages = all[key].orEmpty()
    val display = remember(messages) { withTimeLabels(messages) }
    val listState = rememberLazyListState()
    val atTop by remember { derivedStateOf { listState.firstVisibleItemIndex == 0 } }
    val backgroundPicker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) { MediaPickerCallback(context, showBackgrounds as MutableState<Any?>, status, 0)(uri); AppState.backgroundIndex.intValue = 5 }
    }

    BackHandler(onBack = onDismiss)
    DisposableEffect(key) {
        ChatClient.activeChatKey = key
        // The notification already shown for this chat goes once the chat is open.
        Notifier.notificationIds.remove(key)?.let { NotificationManagerCompat.from(context).cancel(it) }
        onDispose { if (ChatClient.activeChatKey == key) ChatClient.activeChatKey = null }
    }
    LaunchedEffect(key) {
        dnd.value = ChatClient.getProfile(ChatClient.username)?.optJSONObject("dnd")?.optBoolean(key) ?: false
        ConversationLoader(conversation, conversation.target.toIntOrNull() ?: 0, key, isAi, context, members,
            mutableStateOf(null), mutableStateOf(null), aiModel, aiModels, online)
    }
    // A new latest message, or the history arriving after the cached part, scrolls to the latest;
    // a page fetched in front keeps the place.
    val pagedBack = remember { mutableStateOf(false) }
    LaunchedEffect(messages.lastOrNull()?.id, messages.size) {
        if (pagedBack.value) { pagedBack.value = false; return@LaunchedEffect }
        ScrollToLatestAndMarkRead(display, listState, conversation).run()
        scrolledToLatest.value = messages.isNotEmpty()
    }
    // Scrolled up to the top of a full page, the page before it is fetched and put in front.
    LaunchedEffect(atTop, messages.firstOrNull()?.id, scrolledToLatest.value) {
        val first = messages.firstOrNull()
        if (atTop && scrolledToLatest.value && first != null && hasMore.value && messages.size >= 50) {
            val older = ChatClient.fetchHistory(conversation.type, conversation.target, first.id)
            if (older.isEmpty()) hasMore.value = false else { pagedBack.value = true; ChatClient.cacheMessages(key, older + ChatClient.messages.value[key].orEmpty()) }
        }
    }
    LaunchedEffect(pickBackground.value) { if (pickBackground.value == 5) { pickBackground.value = 0; backgroundPicker.launch("image/*") } }
    LaunchedEffect(status.value) { if (status.value.isNotEmpty()) { Toast.makeText(context, status.value, Toast.LENGTH_SHORT).show(); status.value = "" } }

    val background = AppState.backgroundIndex.intValue
    Box(Modifier.fillMaxSize().background(chatBackgrounds.getOrElse(background) { chatBackgrounds[0] })) {
        if (background == 5 && SharedUiState.customBackgroundPath.value.isNotEmpty()) {
            AsyncImage(File(SharedUiState.customBackgroundPath.value), null, Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
        }
        Column(Modifier.fillMaxSize()) {
            Row(Modifier.fillMaxWidth().padding(horizontal = 4.dp, vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
                IconButton(onClick = onDismiss, Modifier.semantics { contentDescription = "返回" }) { BackIconLambda() }
                Column(Modifier.weight(1f)) {
                    Text(conversation.name, color = ThemeColors.getOnSurfaceColor(), fontSize = 16.sp, fontWeight = FontWeight.Bold)
                    if (online.value.isNotEmpty()) Text(online.value, color = ThemeColors.getOutlineColor(), fontSize = 11.sp)
                }
                if (isAi) TextButton(onClick = { showModels.value = true }) { Text(aiModel.value, fontSize = 11.sp, color = ThemeColors.getSecondaryColor()) }
                IconButton(onClick = { showSettings.value = true }) { Icon(Icons.Default.MoreVert, "聊天设置", tint = ThemeColors.getOnSurfaceColor()) }
            }
            if (selectionMode.value) {
                val selectable = messages.filter { it.msgType != "system" }
                Row(Modifier.fillMaxWidth().padding(horizontal = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                    TextButton(onClick = { selectionMode.value = false; selectedIds.clear() }) { Text("取消") }
                    Text("已选择 ${selectedIds.size} 条", Modifier.weight(1f), color = ThemeColors.getOnSurfaceColor(), fontSize = 13.sp)
                    TextButton(onClick = {
                        if (selectedIds.size == selectable.size) selectedIds.clear() else { selectedIds.clear(); selectedIds.addAll(selectable.map { it.id }) }
                    }) { Text(if (selectedIds.size == selectable.size) "取消全选" else "全选", color = ThemeColors.getOnSurfaceColor(), fontSize = 13.sp) }
                    TextButton(onClick = { if (selectedIds.isNotEmpty()) confirmDelete.value = true }, content = DeleteButtonContent)
                }
            }
            LazyColumn(Modifier.weight(1f).fillMaxWidth(), state = listState) {
                val item = ChatItemContent(display, conversation, selectedIds, selectionMode, sheetMessage, fullImage)
                items(display.size, key = { i -> display[i].second?.id ?: ("t" + display.getOrNull(i + 1)?.second?.id) }) { i -> item(this, i) }
                if (streams[key] != null || key in typing) item(key = "ai_stream") { StreamTextItem(streams[key], key in typing)(this) }
            }
            // Typing "@" in a group offers its members; a pick appends the name and a space.
            if (conversation.type == "group" && input.value.endsWith("@")) {
                Column(Modifier.fillMaxWidth().background(ThemeColors.getSurfaceWhiteColor())) {
                    members.value.forEach { m ->
                        Text(m.username, Modifier.fillMaxWidth().clickable { input.value = input.value + m.username + " " }
                            .padding(horizontal = 16.dp, vertical = 10.dp), color = ThemeColors.getOnSurfaceColor(), fontSize = 14.sp)
                    }
                }
            }
            Row(Modifier.fillMaxWidth().padding(horizontal = 4.dp, vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
                IconButton(onClick = keyboardToggle(keyboard, showEmoji), Modifier.semantics { contentDescription = "表情" }) { MoodIconContent(showEmoji) }
                IconButton(onClick = { showPicker.value = true }, Modifier.semantics { contentDescription = "发送图片" }) { ImageIconContent.INSTANCE() }
                Box(Modifier.weight(1f)) { ChatInputField(input) }
                TextButton(onClick = SendMessageAction(scope, input, sending, conversation, isAi, aiModel), content = SendButtonLambda.content)
            }
            if (showEmoji.value) {
                Row(Modifier.padding(horizontal = 12.dp)) {
                    categories.forEachIndexed { i, (name, _) ->
                        Text(name, Modifier.clickable { emojiTab.value = i }.padding(8.dp), fontSize = 13.sp,
                            color = if (emojiTab.value == i) ThemeColors.getSecondaryColor() else ThemeColors.getOutlineColor())
                    }
                }
                LazyColumn(Modifier.fillMaxWidth().height(200.dp)) {
                    items(categories[emojiTab.value].second.chunked(8)) { row ->
                        Row(Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 2.dp)) {
                            row.forEach { emoji ->
                                Box(Modifier.weight(1f).aspectRatio(1.25f).clip(RoundedCornerShape(9.dp)).clickable(onClick = TextStateUpdater(emoji, input, 0)),
                                    contentAlignment = Alignment.Center) { Text(emoji, fontSize = 24.sp) }
                            }
                            repeat(8 - row.size) { Spacer(Modifier.weight(1f)) }
                        }
                    }
                }
            }
        }
        val picked = pickedImage.value
        if (picked != null) {
            Box(Modifier.fillMaxSize().background(Color.Black)) {
                AsyncImage(picked, null, Modifier.fillMaxSize().padding(20.dp), contentScale = ContentScale.Fit)
                Row(Modifier.align(Alignment.BottomCenter).padding(bottom = 30.dp), horizontalArrangement = Arrangement.spacedBy(20.dp)) {
                    TextButton(onClick = { pickedImage.value = null }) { Text("取消", color = Color.White) }
                    TextButton(onClick = {
                        pickedImage.value = null; uploading.value = true
                        scope.launch { SendImageMessageCoroutine(this, conversation, isAi, mutableStateOf(null), context, picked, aiModel, uploading) }
                    }) { Text("发送", color = Color.White) }
                }
            }
        }
        val full = fullImage.value
        if (full != null) {
            Box(Modifier.fillMaxSize().background(Color.Black).clickable { fullImage.value = null }) {
                AsyncImage(full, null, Modifier.fillMaxSize(), contentScale = ContentScale.Fit)
            }
        }
    }

    val sheetMsg = sheetMessage.value
    if (sheetMsg != null) {
        ModalBottomSheet(onDismissRequest = { sheetMessage.value = null }) {
            ChatMessageSheetContent(sheetMsg, isAi, scope, sheetMessage, messages, conversation, aiModel as MutableState<String?>, context, selectedIds, selectionMode)
        }
    }
    if (showPicker.value) ImagePickerSheet(onDismiss = { showPicker.value = false }, onSelect = { pickedImage.value = it as Uri; showPicker.value = false })
    if (showModels.value) {
        AlertDialog(onDismissRequest = { showModels.value = false }, confirmButton = {}, title = { SelectModelTitle() },
            text = { SelectableListContent(aiModels, context, aiModel as MutableState<String?>, showModels as MutableState<String?>) })
    }
    if (confirmDelete.value) {
        AlertDialog(
            onDismissRequest = { confirmDelete.value = false },
            confirmButton = {
                TextButton(onClick = { confirmDelete.value = false; AppEventAction(2, selectionMode as MutableState<Any?>, scope, selectedIds, context)() }, content = TextButtonContent)
            },
            dismissButton = { TextButton(onClick = { confirmDelete.value = false }) { Text("取消") } },
            text = { Text("确定删除选中的 ${selectedIds.size} 条消息吗？", color = ThemeColors.getTextColor(), fontSize = 13.sp) }
        )
    }
    if (showSettings.value) {
        ModalBottomSheet(onDismissRequest = { showSettings.value = false }) {
            Column(Modifier.padding(bottom = 24.dp)) {
                sheetTitle(conversation.name)
                Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                    Box(Modifier.weight(1f)) { DoNotDisturbText() }
                    Switch(dnd.value, onCheckedChange = { dnd.value = it; scope.launch { ChatClient.setDND(conversation.type, conversation.target, it) } })
                }
                ChatBackgroundRowContent(showBackgrounds)()
                Row(Modifier.fillMaxWidth().clickable { showSettings.value = false; confirmClear.value = true }.padding(horizontal = 16.dp, vertical = 14.dp),
                    verticalAlignment = Alignment.CenterVertically) { ClearHistoryLabel.instance(this) }
            }
        }
    }
    if (showBackgrounds.value) {
        AlertDialog(onDismissRequest = { showBackgrounds.value = false }, confirmButton = {}, title = { ChatBackgroundLabel() },
            text = { BubbleColorPicker(AppState.backgroundIndex, status, showBackgrounds, pickBackground) })
    }
    if (confirmClear.value) {
        AlertDialog(
            onDismissRequest = { confirmClear.value = false },
            confirmButton = {
                TextButton(onClick = { ChatClient.cacheMessages(key, emptyList()); ClickAction(scope, confirmClear, key, context)() }, content = TextButtonContent)
            },
            dismissButton = { TextButton(onClick = { confirmClear.value = false }) { Text("取消") } },
            text = { ConversationDialogText(conversation, 1) }
        )
    }
}

/**
 * The rows of the message list: each message, and before it a centred time label when it is the
 * first or comes more than five minutes after the one before.
 */
private fun withTimeLabels(messages: List<ChatMessage>): List<Pair<String?, ChatMessage?>> {
    val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
    var last = Long.MIN_VALUE / 2
    return messages.flatMap { m ->
        val at = try { format.parse(m.time.take(19))?.time } catch (e: Exception) { null } ?: last
        val row = listOf(null to m)
        if (at - last > 5 * 60_000L) { last = at; listOf<Pair<String?, ChatMessage?>>(formatMessageTime(m.time) to null) + row } else { last = at; row }
    }
}

/**
 * One message. System messages (recall notices) are a centred grey line. Others show the sender's
 * avatar (theirs on the left, mine on the right), the sender's name in groups, and a text or image
 * bubble: a long press opens the message sheet, a tap on an image shows it full screen. In
 * selection mode a tap toggles the message, and a tick marks the selected ones.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun MessageBubble(
    msg: ChatMessage, conversation: Conversation, onLongPress: () -> Unit, onImageClick: (String) -> Unit,
    onAvatarClick: ((String) -> Unit)?, onSystemClick: (() -> Unit)?, selectionMode: Boolean, selected: Boolean, onSelect: (() -> Unit)?
) {
    if (msg.msgType == "system") {
        Box(Modifier.fillMaxWidth().padding(vertical = 6.dp), contentAlignment = Alignment.Center) {
            Text(msg.text, Modifier.clickable(enabled = onSystemClick != null) { onSystemClick?.invoke() }, color = ThemeColors.getOutlineColor(), fontSize = 11.sp)
        }
        return
    }
    val mine = msg.from == ChatClient.username
    val avatar: @Composable () -> Unit = {
        Box(Modifier.clickable(enabled = onAvatarClick != null, onClick = MessageClickAction({ name: String -> onAvatarClick?.invoke(name) }, msg))) {
            circleAvatar(msg.from, msg.avatar, 36.dp, 14f)
        }
    }
    Row(Modifier.fillMaxWidth().padding(horizontal = 10.dp, vertical = 5.dp), verticalAlignment = Alignment.Top,
        horizontalArrangement = if (mine) Arrangement.End else Arrangement.Start) {
        if (selectionMode) {
            Icon(if (selected) Icons.Default.CheckCircle else Icons.Default.RadioButtonUnchecked, null,
                Modifier.padding(end = 6.dp).size(20.dp).clickable { onSelect?.invoke() }, tint = ThemeColors.getSecondaryColor())
        }
        if (!mine) { avatar(); Spacer(Modifier.width(8.dp)) }
        Column(Modifier.weight(1f, fill = false), horizontalAlignment = if (mine) Alignment.End else Alignment.Start) {
            if (conversation.type == "group" && !mine) Text(msg.fromName.ifEmpty { msg.from }, color = ThemeColors.getOutlineColor(), fontSize = 11.sp)
            val url = if (msg.text.startsWith("http")) msg.text else "${Endpoints.host("files")}/app/file/" + msg.text
            Box(Modifier.clip(RoundedCornerShape(16.dp)).background(if (mine) ThemeColors.getSecondaryColor() else ThemeColors.getSurfaceWhiteColor())
                .combinedClickable(onLongClick = onLongPress, onClick = if (selectionMode) ({ if (onSelect != null) onSelect() })
                    else if (msg.msgType == "image") MessageClickAction(msg, onImageClick) else ({}))) {
                if (msg.msgType == "image") MessageImageContent(url) else MessageTextContent(msg, mine)()
            }
        }
        if (mine) { Spacer(Modifier.width(8.dp)); avatar() }
    }
}

/**
 * The AI's reply while it streams in: a bubble on the left with the text so far ("···" until the
 * first characters come). Once the stream is done it is gone; the reply arrives as a message.
 */
@Composable
fun aiStreamBubble(text: String, done: Boolean, streamingAnimation: Boolean) {
    if (done) return
    Row(Modifier.fillMaxWidth().padding(horizontal = 10.dp, vertical = 5.dp)) {
        circleAvatar("真", "", 36.dp, 14f)
        Spacer(Modifier.width(8.dp))
        Box(Modifier.clip(RoundedCornerShape(16.dp)).background(ThemeColors.getSurfaceWhiteColor())) {
            Text(text.ifEmpty { "···" }, Modifier.padding(horizontal = 12.dp, vertical = 6.dp), color = ThemeColors.getOnSurfaceColor(), fontSize = 14.5.sp)
        }
    }
}

/**
 * The image picker: the device's pictures in a grid once reading them is allowed (PermissionCheckJob
 * checks and loads), otherwise a button that asks for the permission. A tap hands the Uri to [onSelect].
 */
@OptIn(ExperimentalMaterial3Api::class)
@Suppress("UNCHECKED_CAST")
@Composable
fun ImagePickerSheet(onDismiss: () -> Unit, onSelect: (Any) -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val images = remember { mutableStateOf(emptyList<Uri>()) }
    val needPermission = remember { mutableStateOf(false) }
    val loaded = remember { mutableStateOf(false) }
    val load = { scope.launch(block = PermissionCheckJob(context, images, needPermission, loaded, null) as suspend CoroutineScope.() -> Unit) }
    val permission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted -> if (granted) { needPermission.value = false; load() } }
    LaunchedEffect(Unit) { load() }
    ModalBottomSheet(onDismissRequest = onDismiss) {
        if (needPermission.value) {
            TextButton(onClick = {
                permission.launch(if (Build.VERSION.SDK_INT >= 33) Manifest.permission.READ_MEDIA_IMAGES else Manifest.permission.READ_EXTERNAL_STORAGE)
            }, Modifier.fillMaxWidth().padding(24.dp)) { Text("允许访问相册", color = ThemeColors.getSecondaryColor()) }
        } else if (loaded.value && images.value.isEmpty()) {
            emptyState(Icons.Default.Image, "相册里没有图片", "拍照或保存图片后再来选择")
        } else {
            LazyVerticalGrid(GridCells.Fixed(4), Modifier.fillMaxWidth().height(360.dp).padding(4.dp)) {
                gridItems(images.value) { uri ->
                    AsyncImage(uri, "图片", Modifier.aspectRatio(1f).padding(2.dp).clip(RoundedCornerShape(10.dp)).clickable { onSelect(uri) },
                        contentScale = ContentScale.Crop)
                }
            }
        }
    }
}

/** The device's pictures, newest first, as content Uris. */
fun queryImageUris(context: Context): List<Uri> {
    val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
    val result = mutableListOf<Uri>()
    context.contentResolver.query(uri, arrayOf(MediaStore.Images.Media._ID), null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")?.use { c ->
        while (c.moveToNext()) result += ContentUris.withAppendedId(uri, c.getLong(0))
    }
    return result
}

/** [queryImageUris] under the name ChatActionHandler4 (kind 2) calls once the permission is granted. */
fun loadMediaList(context: Context) = queryImageUris(context)

/** Downloads the picture at [url] into the cache and offers it to other apps ("分享图片"). */
@Suppress("UNCHECKED_CAST")
suspend fun shareFile(context: Context, url: String) {
    val file = withContext(Dispatchers.IO) { ImageShareSaver(context, url).save() }
    withContext(Dispatchers.Main, ShareImageJob(context, file, null) as suspend CoroutineScope.() -> Unit)
}

/** Saves the picture at [url] in the gallery (Pictures/真寻语音包); throws when that fails. */
suspend fun prepareShareFile(context: Context, url: String) = withContext(Dispatchers.IO, SaveImageCoroutine(context, url))

/** Tap on a system line (a recall notice): the app gives it nothing to do. */
class SystemMessageClick(private val msg: ChatMessage) : () -> Unit {
    override fun invoke() {}
}

/** Reloads my groups into [groups]. */
@Suppress("UNCHECKED_CAST")
suspend fun loadMyGroups(groups: MutableState<*>) {
    (groups as MutableState<Any?>).value = ChatClient.myGroupsRequest()
}

/** Loads [group]'s members into [members]. */
@Suppress("UNCHECKED_CAST")
suspend fun loadGroupMembers(group: GroupInfo, members: MutableState<*>) {
    (members as MutableState<Any?>).value = ChatClient.groupMembers(group.id)
}

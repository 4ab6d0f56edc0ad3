package app.chat.ui

import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.DeleteOutline
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jaltator.lxrj.data.ChatClient
import com.jaltator.lxrj.data.FriendInfo
import com.jaltator.lxrj.data.FriendReq
import com.jaltator.lxrj.data.GroupInfo
import com.jaltator.lxrj.data.GroupMember
import com.jaltator.lxrj.data.SearchUser
import com.jaltator.lxrj.data.myGroupsRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** The grey of section labels (SentLabel). */
val TextSecondary: Color get() = ThemeColors.getOutlineColor()

/** The title row of the friends, groups and group pages: a back arrow and the page name. */
@Composable
private fun pageHeader(title: String, onBack: () -> Unit) {
    BackHandler(onBack = onBack)
    Row(Modifier.fillMaxWidth().padding(horizontal = 4.dp, vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
        IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "返回", tint = ThemeColors.getOnSurfaceColor()) }
        Text(title, color = ThemeColors.getOnSurfaceColor(), fontSize = 18.sp, fontWeight = FontWeight.Bold)
    }
}

/** A card of the friends and groups lists. */
@Composable
private fun listCard(content: @Composable () -> Unit) =
    Surface(Modifier.fillMaxWidth(), shape = RoundedCornerShape(16.dp), color = AppTheme.panelBackground(0.95f)) { content() }

/**
 * The 好友 page: user search with 添加, 好友推荐, the friend requests (同意 / 拒绝, 我发出的) and the
 * friends, whose long press offers 删除好友. The lists reload each time the page resumes.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Suppress("UNCHECKED_CAST")
@Composable
fun FriendsScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val keyboard = LocalSoftwareKeyboardController.current
    val friends = remember { mutableStateOf<Any?>(emptyList<FriendInfo>()) }
    val incoming = remember { mutableStateOf<Any?>(emptyList<FriendReq>()) }
    val outgoing = remember { mutableStateOf<Any?>(emptyList<FriendReq>()) }
    val query = remember { mutableStateOf("") }
    val results = remember { mutableStateOf<List<Any>>(emptyList()) }
    val searched = remember { mutableStateOf(false) }
    val searchMsg = remember { mutableStateOf<String?>(null) }
    val picked = remember { mutableStateOf<SearchUser?>(null) }
    val menu = remember { mutableStateOf<Any?>(null) }
    val deleteName = remember { mutableStateOf<Any?>(null) }
    val showRecommend = remember { mutableStateOf(false) }
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    DisposableEffect(lifecycle) {
        val observer = ResumeRefreshObserver(friends, incoming, outgoing, scope)
        lifecycle.addObserver(observer)
        onDispose { lifecycle.removeObserver(observer) }
    }
    Column(Modifier.fillMaxSize()) {
        pageHeader("好友", onBack)
        LazyColumn(Modifier.fillMaxSize().padding(horizontal = 12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            item {
                val search = ChatActionHandler5(keyboard, scope, query, results, searched)
                OutlinedTextField(query.value, { query.value = it }, Modifier.fillMaxWidth(), singleLine = true,
                    placeholder = { Text("用户名或邮箱") }, shape = RoundedCornerShape(16.dp),
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search), keyboardActions = KeyboardActions(onSearch = { search() }),
                    trailingIcon = { IconButton(search, Modifier.semantics { contentDescription = "搜索" }, content = ChatScreenLambdas.friendsIconButtonContent) })
            }
            searchMsg.value?.let { msg -> item { Text(msg, Modifier.padding(start = 4.dp), color = ThemeColors.getOutlineColor(), fontSize = 12.sp) } }
            val users = results.value as List<SearchUser>
            if (searched.value && users.isEmpty()) item { with(NoUserFoundContent) { Content() } }
            items(users.size) { SearchUserItemContent(users, scope, picked, showRecommend, searchMsg, showRecommend)(this, it) }
            item { listCard { AddFriendRow(showRecommend)() } }
            val cards = incoming.value as List<FriendReq>
            val sent = outgoing.value as List<FriendReq>
            if (cards.isEmpty() && sent.isEmpty()) item { with(EmptyFriendRequestsLambda) { invoke() } }
            items(cards) { req -> listCard { FriendRequestCard(req, scope, friends, incoming, outgoing) } }
            if (sent.isNotEmpty()) item { SentLabel() }
            items(sent) { req -> listCard { FriendRequestRow(req) } }
            items(friends.value as List<FriendInfo>) { friend -> listCard { FriendItem(friend, menu)() } }
        }
    }
    val friend = menu.value as FriendInfo?
    if (friend != null) {
        ModalBottomSheet(onDismissRequest = { menu.value = null }) {
            Column(Modifier.padding(bottom = 24.dp)) {
                sheetTitle(friend.username)
                sheetItem(Icons.Default.DeleteOutline, "删除好友") { menu.value = null; deleteName.value = friend.username }
            }
        }
    }
    val name = deleteName.value
    if (name != null) {
        AlertDialog(
            onDismissRequest = { deleteName.value = null },
            confirmButton = { FriendsButtonContent(scope, deleteName, friends, incoming, outgoing, 0)() },
            dismissButton = { TextButton(onClick = { deleteName.value = null }) { Text("取消") } },
            title = { DeleteFriendLabel.INSTANCE() },
            text = { Text("确定删除好友「$name」吗？", color = AppTheme.getTextColor(), fontSize = 13.sp) }
        )
    }
    if (showRecommend.value) {
        val recommend = remember { mutableStateOf<List<*>>(emptyList<Any>()) }
        val loading = remember { mutableStateOf(true) }
        LaunchedEffect(Unit) { RecommendLoader(recommend, loading)() }
        ModalBottomSheet(onDismissRequest = { showRecommend.value = false }) {
            Column(Modifier.padding(horizontal = 12.dp).padding(bottom = 24.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                sheetTitle("好友推荐")
                recommend.value.forEach { listCard { UserCardRow(it as Map<String, Any>, scope, context) } }
            }
        }
    }
}

/**
 * The 群聊 page: the 创建 / 加入群聊 card and my groups; a tap on a group opens its [GroupDetail],
 * and the list reloads when the detail closes.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Suppress("UNCHECKED_CAST")
@Composable
fun GroupsScreen(onBack: () -> Unit) {
    val scope = rememberCoroutineScope()
    val groups = remember { mutableStateOf<List<GroupInfo>>(emptyList()) }
    val open = remember { mutableStateOf<Any?>(null) }
    val groupName = remember { mutableStateOf("") }
    val groupNumber = remember { mutableStateOf("") }
    val result = remember { mutableStateOf("") }
    val busy = remember { mutableStateOf(false) }
    LaunchedEffect(open.value) { if (open.value == null) loadMyGroups(groups) }
    val group = open.value as GroupInfo?
    if (group != null) return GroupDetail(group) { open.value = null }
    Column(Modifier.fillMaxSize()) {
        pageHeader("群聊", onBack)
        LazyColumn(Modifier.fillMaxSize().padding(horizontal = 12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            item { listCard { CreateGroupContent(groupName, groupNumber, scope, result, busy, groups as MutableState<String>)() } }
            items(groups.value, key = { it.id }) { g ->
                Surface(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(16.dp), color = AppTheme.panelBackground(0.95f),
                    onClick = remember(g) { onClickFriend(g, open) }) { GroupRow(g) }
            }
        }
    }
}

/**
 * A group's page: its card (avatar, 群号, 更换群头像 / 解散群 for the owner, 退出群聊 for members), the
 * 群公告 with 编辑, and the members. The owner's tap on a member offers 设为管理员 / 取消管理员,
 * 加入黑名单 and 踢出群聊. [onDismiss] closes it, also once the group is left or dissolved.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Suppress("UNCHECKED_CAST")
@Composable
fun GroupDetail(group: GroupInfo, onDismiss: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val isOwner = group.owner == ChatClient.username
    val avatar = remember { mutableStateOf(group.avatar) }
    val members = remember { mutableStateOf<List<Any>>(emptyList()) }
    val pickAvatar = remember { mutableStateOf(false) }
    val dissolve = remember { mutableStateOf<Any?>(false) }
    val announcement = remember { mutableStateOf("") }
    val draft = remember { mutableStateOf("") }
    val editing = remember { mutableStateOf(false) }
    val owner = remember { mutableStateOf(group.owner) }
    val selected = remember { mutableStateOf<Any?>(null) }
    val kickName = remember { mutableStateOf<Any?>(null) }
    // ChatMemberRow's states: "members" after an admin change closes the sheet and reloads the
    // members; "block_<peerId>" asks to confirm the block.
    val view = remember { mutableStateOf("") }
    val block = remember { mutableStateOf("") }
    LaunchedEffect(group.id) { GroupSaveCoroutine(group, members as MutableState<Boolean>) }
    LaunchedEffect(view.value) {
        if (view.value == "members") { selected.value = null; GroupSaveCoroutine(group, members as MutableState<Boolean>); view.value = "" }
    }
    Column(Modifier.fillMaxSize()) {
        pageHeader(group.name, onDismiss)
        LazyColumn(Modifier.fillMaxSize().padding(horizontal = 12.dp)) {
            GroupInfoListContent(group, isOwner, avatar, members, pickAvatar, dissolve as MutableState<Boolean>, scope, context, onDismiss,
                announcement, draft, editing, owner, selected)
        }
    }
    // The picked image goes through the crop editor; 完成 uploads the square (ChatActionHandler4 kind 1).
    val cropUri = remember { mutableStateOf<Any?>(null) }
    if (pickAvatar.value) {
        ImagePickerSheet(onDismiss = { pickAvatar.value = false }, onSelect = { pickAvatar.value = false; cropUri.value = it })
    }
    (cropUri.value as Uri?)?.let { AvatarCropDialog(it, ChatActionHandler4(scope, cropUri, group, avatar)) { cropUri.value = null } }
    if (editing.value) {
        AlertDialog(
            onDismissRequest = { editing.value = false },
            confirmButton = { ChatWindowButton(scope, editing as MutableState<String>, group.id, context, draft as MutableState<Boolean>) },
            dismissButton = { TextButton(onClick = { editing.value = false }) { Text("取消") } },
            title = { EditNoticeTitleLambda() },
            text = { OutlinedTextField(draft.value, { draft.value = it }, Modifier.fillMaxWidth()) }
        )
    }
    val member = selected.value as GroupMember?
    if (member != null) {
        ModalBottomSheet(onDismissRequest = { selected.value = null }) {
            Column(Modifier.padding(bottom = 24.dp)) {
                sheetTitle(member.username)
                ChatMemberRow(selected as MutableState<GroupMember?>, scope, group.id, context, view, block)()
                Box(Modifier.fillMaxWidth().clickable(onClick = DialogResetAction(3, selected, kickName))) { LeaveGroupLabel() }
            }
        }
    }
    val kick = kickName.value
    if (kick != null) {
        AlertDialog(
            onDismissRequest = { kickName.value = null },
            confirmButton = { TextButton(onClick = GroupConfirmAction(scope, kickName, group.id, members, 0)) { KickOutButtonLabel() } },
            dismissButton = { TextButton(onClick = { kickName.value = null }) { Text("取消") } },
            title = { GroupKickTitleLambda() },
            text = { Text("确定要将 $kick 踢出群聊吗？", color = AppTheme.getOnSurfaceColor(), fontSize = 14.sp) }
        )
    }
    if (block.value.startsWith("block_")) {
        val name = block.value.removePrefix("block_")
        AlertDialog(
            onDismissRequest = { block.value = "" },
            confirmButton = { TextButton(onClick = { scope.launch { ChatClient.blockUser(name); block.value = ""; selected.value = null } }, content = TextButtonContent) },
            dismissButton = { TextButton(onClick = { block.value = "" }) { Text("取消") } },
            title = { Text("加入黑名单") },
            text = { Text("确定要将 $name 加入黑名单吗？", color = AppTheme.getOnSurfaceColor(), fontSize = 14.sp) }
        )
    }
    if (dissolve.value == true) {
        AlertDialog(
            onDismissRequest = { dissolve.value = false },
            confirmButton = { TextButton(onClick = GroupConfirmAction(scope, dissolve, group.id, onDismiss, 2)) { DissolveButtonLambda() } },
            dismissButton = { TextButton(onClick = { dissolve.value = false }) { Text("取消") } },
            title = { DissolveGroupLabel() },
            text = { GroupInfoText(group, 1)() }
        )
    }
}

/** Reloads the friends and the friend requests: those waiting for my answer, and the ones I sent. */
@Suppress("UNCHECKED_CAST")
suspend fun loadFriendsAndRequests(friends: MutableState<*>, incoming: MutableState<*>, outgoing: MutableState<*>) {
    val list = ChatClient.friends()
    (friends as MutableState<Any?>).value = List(list.length()) { i ->
        list.getJSONObject(i).let { FriendInfo(it.optString("username"), it.optString("lastText"), it.optString("avatar")) }
    }
    val reqs = ChatClient.fetchRequests().let { a ->
        List(a.length()) { i ->
            a.getJSONObject(i).let { FriendReq(it.optLong("id"), it.optString("from"), it.optString("to"), it.optString("status"), it.optString("time"), it.optString("avatar")) }
        }
    }
    (incoming as MutableState<Any?>).value = reqs.filter { it.to == ChatClient.username && it.status == "pending" }
    (outgoing as MutableState<Any?>).value = reqs.filter { it.from == ChatClient.username }
}

/** The reload ResumeRefreshObserver launches on each resume. */
fun ResumeLoadCoroutine(friends: MutableState<*>, incoming: MutableState<*>, outgoing: MutableState<*>): suspend CoroutineScope.() -> Unit =
    { loadFriendsAndRequests(friends, incoming, outgoing) }

/** A tap on a group row: the group becomes the open one. */
fun onClickFriend(group: GroupInfo, open: MutableState<*>): () -> Unit = { (open as MutableState<Any?>).value = group }

/** A group's avatar: its picture on a rounded square. */
@Composable
fun groupAvatar(avatar: String, size: Dp) = chatAvatar("", true, avatar, size)

/** One search result's card content: the row with 添加, given the search page's states. */
@Suppress("UNCHECKED_CAST")
@Composable
fun SearchUserCardContent(selected: MutableState<*>, expanded: MutableState<*>, message: MutableState<*>, menu: MutableState<*>, user: SearchUser, scope: CoroutineScope) =
    SearchUserRow(user, scope, selected as MutableState<SearchUser?>, expanded as MutableState<Boolean>, message as MutableState<String?>, menu as MutableState<Boolean>)

/** 创建群 of CreateGroupContent: ChatFormActions kind 1 creates the group named in the first state. */
@Suppress("UNCHECKED_CAST")
fun GroupActionLambda(scope: CoroutineScope, name: MutableState<*>, result: MutableState<*>, busy: MutableState<*>, groups: MutableState<*>, kind: Int) =
    ChatFormActions(scope, name as MutableState<Any?>, result as MutableState<Any?>, busy as MutableState<Any?>, groups as MutableState<Any?>, kind)

/** 加入群 of CreateGroupContent: joins the group whose number is typed; anything not a number is refused. */
class GroupJoinLambda(
    private val scope: CoroutineScope,
    private val number: MutableState<String>,
    private val result: MutableState<String>,
    private val groups: MutableState<*>,
    private val kind: Int
) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        val id = number.value.trim().toIntOrNull() ?: return
        scope.launch { joinGroupCoroutine(id, result as MutableState<String?>, number, groups as MutableState<Boolean>) }
    }
}

/** The gradient button of CreateGroupContent; faded and inert while not [enabled]. */
@Composable
fun GroupActionButton(text: String, onClick: () -> Unit, modifier: Modifier, enabled: Boolean, colors: List<Color>) {
    Box(modifier.clip(RoundedCornerShape(16.dp)).background(Brush.horizontalGradient(colors)).alpha(if (enabled) 1f else 0.5f)
        .clickable(enabled = enabled, onClick = onClick).padding(vertical = 13.dp), contentAlignment = Alignment.Center) {
        Text(text, color = Color.White, fontSize = 15.sp, fontWeight = FontWeight.Bold)
    }
}

/** The 退出 button of the leave dialog: ChatButtonContent's tag 1, which leaves the group. */
typealias LeaveGroupConfirmButton = ChatButtonContent

/** The confirm text of the leave (0) and dissolve dialogs. */
class GroupInfoText(private val group: GroupInfo, private val kind: Int) {
    @Composable
    operator fun invoke() = GroupConfirmTextLambda(kind, group)(currentComposer, 0)
}

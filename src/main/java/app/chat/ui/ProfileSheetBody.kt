/*
 * Builds the profile sheet's body as a column of rows, each raising a remembered show flag,
 * followed by dialogs that the matching if-blocks draw while a flag is set. Every row and dialog
 * reports results through one message state held at file level. An effect turns that state into a
 * toast and then clears it, and handlers receive it under different casts. On first composition
 * the profile is fetched once to fill nickname, signature, gender and the global do-not-disturb
 * switch. The current font scale is saved whenever it changes. State remembered inside a dialog's
 * if-block is forgotten on close, so each opening starts fresh.
 */
package app.chat.ui

import android.net.Uri
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.NetworkCheck
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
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
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jaltator.lxrj.data.ChatClient
import kotlinx.coroutines.launch

/**
 * The profile sheet's result message, kept outside the sheet: a new font scale builds the sheet's
 * window anew, and its message ("字体已设为：X") still has to show.
 */
private val profileMessage = mutableStateOf<String?>(null)

/**
 * The profile sheet's own rows and their dialogs: avatar (pick, crop, upload) with 编辑资料, 个性签名,
 * 性别 / 生日 / 地区, 用户名, 修改密码, 绑定邮箱, 在线状态, 隐私设置, 全局免打扰, 消息免打扰, 深色模式,
 * 字体大小, 登录设备管理, 谁看过我, 每日签到, 意见反馈 and the server connection test. The profile is
 * read when the sheet opens; every action's result message shows as a toast.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun ProfileSheetBody() {
    val context = LocalContext.current
    // Coroutines launched from this scope are cancelled when the body leaves composition.
    val scope = rememberCoroutineScope()
    // One message state for all rows; the actions type it String, String? or Any?.
    val message = profileMessage
    val shared: MutableState<*> = message
    val text = shared as MutableState<String>
    // These fields stay empty or false until the profile arrives, and stay that way if it never
    // does.
    val nickname = remember { mutableStateOf("") }
    val signature = remember { mutableStateOf("") }
    val gender = remember { mutableStateOf("") }
    val dnd = remember { mutableStateOf(false) }
    // Keyed on Unit, so this effect runs once each time the body enters composition. A null
    // profile leaves the defaults. optString yields "" for a missing key, and == true turns a
    // missing dnd object or flag into false.
    LaunchedEffect(Unit) {
        val profile = ChatClient.getProfile(ChatClient.username) ?: return@LaunchedEffect
        nickname.value = profile.optString("nickname")
        signature.value = profile.optString("signature")
        gender.value = profile.optString("gender")
        dnd.value = profile.optJSONObject("dnd")?.optBoolean("global:all") == true
    }
    // Clearing the message after each toast lets the same text show again later, because the key
    // goes back to null in between. The rerun with null shows nothing.
    LaunchedEffect(message.value) {
        message.value?.let { Toast.makeText(context, it, Toast.LENGTH_SHORT).show() }
        message.value = null
    }
    // Reading floatValue here recomposes on a scale change, and the effect then saves it. The
    // effect also saves the current scale once when the body opens.
    val fontScale = AppState.uiScale.floatValue
    LaunchedEffect(fontScale) { UiSettings.saveFontScale(context, fontScale) }

    // Avatar, nickname and 编辑资料.
    val avatar by ChatClient.myAvatar.collectAsState()
    // This holds the Uri that GetContent returns, which is null when the pick is cancelled. A
    // non-null value opens the crop dialog below.
    val picked = remember { mutableStateOf<Any?>(null) }
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { picked.value = it }
    val showEdit = remember { mutableStateOf(false) }
    Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 10.dp), verticalAlignment = Alignment.CenterVertically) {
        // The clip comes before clickable, so the press ripple stays inside the circle.
        Box(Modifier.clip(CircleShape).clickable { picker.launch("image/*") }.semantics { contentDescription = "更换头像" }) {
            circleAvatar(ChatClient.username, avatar, 60.dp, 24f)
        }
        Spacer(Modifier.width(14.dp))
        Column(Modifier.weight(1f).clickable { showEdit.value = true }) {
            // The username is shown while the nickname is empty, for example before the profile
            // loads.
            Text(nickname.value.ifEmpty { ChatClient.username }, color = AppTheme.onSurfaceColor, fontSize = 17.sp, fontWeight = FontWeight.Bold)
            Text("编辑资料", Modifier.padding(top = 2.dp), color = AppTheme.outlineColor, fontSize = 11.sp)
        }
    }
    // The draft is kept apart from the shown signature, so edits in the dialog change nothing
    // until the save runs UpdateProfileAction.
    val signatureDraft = remember { mutableStateOf("") }
    val showSignature = remember { mutableStateOf(false) }
    SignatureEditRow(signature, signatureDraft, showSignature)
    // 性别 is the third field of 编辑资料; 生日 and 地区 have no action in the code.
    ProfileGenderRowContent(showEdit)
    BirthdayRowContent()
    LocationSettingRow()
    val showUsername = remember { mutableStateOf<Any?>(false) }
    ProfileHeaderContent(showUsername)
    // This is typed Any, so the dialog opens only when the value equals true.
    val showPassword = remember { mutableStateOf<Any>(false) }
    PasswordRowContent(showPassword)
    val showEmail = remember { mutableStateOf(false) }
    EmailBindingRow(showEmail).invoke()
    val showStatus = remember { mutableStateOf(false) }
    OnlineStatusRow(showStatus)()
    val showPrivacy = remember { mutableStateOf(false) }
    PrivacySettingsRow(showPrivacy)()
    // The do-not-disturb row gets the loaded dnd switch, the scope and the shared message.
    Box(Modifier.padding(horizontal = 16.dp, vertical = 14.dp)) { ProfileSilenceRow(scope, dnd, message) }
    // 设置免打扰时间段 raises a flag that nothing in the code reads (no period picker exists).
    DoNotDisturbRowContent(remember { mutableStateOf(false) })()
    val showTheme = remember { mutableStateOf(false) }
    ProfileDarkModeRow(showTheme)()
    val showFont = remember { mutableStateOf(false) }
    ProfileFontSizeRow(showFont)()
    val showDevices = remember { mutableStateOf(false) }
    DeviceManagementHeader(showDevices)
    val showVisitors = remember { mutableStateOf(false) }
    // VisitorRowTap.markVisitorsUnloaded clears this flag on each tap, and LoadVisitorsAction then
    // fills the visitors dialog anew.
    val visitorsLoaded = remember { mutableStateOf(false) }
    VisitorRowContent(showVisitors, visitorsLoaded, scope)()
    ProfileSignInRow(scope, message)
    val showFeedback = remember { mutableStateOf(false) }
    FeedbackRow(showFeedback)
    val pinging = remember { mutableStateOf(false) }
    // A tap while a test is running is ignored. serverPingAction gets the flag and the message as
    // a String state.
    sheetItem(Icons.Default.NetworkCheck, "服务器连接测试") { if (!pinging.value) scope.launch { serverPingAction(pinging, text) } }

    // Dismissing the crop dialog clears picked, which removes the dialog. AvatarSelectCallback
    // also receives picked and the message.
    picked.value?.let { uri ->
        AvatarCropDialog(uri as Uri, AvatarSelectCallback(scope, picked, shared as MutableState<Any?>, 0)) { picked.value = null }
    }
    if (showEdit.value) {
        // Save hands the show flag, the three profile fields and the message to AccountActions
        // with kind 1.
        AlertDialog(
            onDismissRequest = { showEdit.value = false },
            confirmButton = {
                TextButton(onClick = AccountActions(scope, showEdit as MutableState<Any?>, nickname as MutableState<Any?>,
                    signature as MutableState<Any?>, gender as MutableState<Any?>, shared as MutableState<Any?>, 1), content = SaveButtonLambda.content)
            },
            dismissButton = { TextButton(onClick = { showEdit.value = false }) { Text("取消") } },
            title = { EditProfileTextLambda() },
            text = { ProfileSheetContent(nickname, signature, gender)() }
        )
    }
    // Save closes the dialog first and then launches the update, so the dialog does not wait for
    // the network.
    if (showSignature.value) {
        AlertDialog(
            onDismissRequest = { showSignature.value = false },
            confirmButton = {
                TextButton(onClick = {
                    showSignature.value = false
                    scope.launch { UpdateProfileAction(signatureDraft, signature, text) }
                }, content = SaveButtonLambda.content)
            },
            dismissButton = { TextButton(onClick = { showSignature.value = false }) { Text("取消") } },
            title = { EditSignatureTitleLambda() },
            text = { ProfileSignatureField(signatureDraft) }
        )
    }
    // ProfileHeaderContent stores 1 to open 修改用户名; the save (ChatActionHandler5) stores false.
    if (showUsername.value == 1) {
        // Because it is remembered inside the if, the field restarts from the current username on
        // each opening.
        val newName = remember { mutableStateOf(ChatClient.username) }
        AlertDialog(
            onDismissRequest = { showUsername.value = false },
            confirmButton = { ChatButtonContent(scope, newName as MutableState<Boolean>, showUsername, context, message)() },
            dismissButton = { TextButton(onClick = { showUsername.value = false }) { Text("取消") } },
            title = { EditUsernameLabel() },
            text = { NameInputSection(newName) }
        )
    }
    if (showPassword.value == true) {
        // All three password fields start empty on each opening and are forgotten when the dialog
        // closes.
        val oldPassword = remember { mutableStateOf<Any?>("") }
        val newPassword = remember { mutableStateOf<Any?>("") }
        val repeated = remember { mutableStateOf<Any?>("") }
        AlertDialog(
            onDismissRequest = { showPassword.value = false },
            // AccountActions kind 2 checks the fields, then ChangePasswordAction closes the dialog.
            confirmButton = {
                TextButton(onClick = AccountActions(scope, oldPassword, shared as MutableState<Any?>, newPassword, repeated,
                    showPassword as MutableState<Any?>, 2), content = TextButtonContent)
            },
            dismissButton = { TextButton(onClick = { showPassword.value = false }) { Text("取消") } },
            title = { ChangePasswordLabel() },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Each label is paired with its field state, and one masked single-line field
                    // is drawn per pair. The cast to String holds because only strings are written
                    // to these states.
                    listOf("原密码" to oldPassword, "新密码" to newPassword, "确认新密码" to repeated).forEach { (label, field) ->
                        OutlinedTextField(field.value as String, { field.value = it }, Modifier.fillMaxWidth(), label = { Text(label) },
                            singleLine = true, visualTransformation = PasswordVisualTransformation(), shape = RoundedCornerShape(16.dp))
                    }
                }
            }
        )
    }
    if (showEmail.value) {
        // The address, code, sending flag and cooldown reset on each opening.
        val newEmail = remember { mutableStateOf("") }
        val code = remember { mutableStateOf("") }
        val sending = remember { mutableStateOf(false) }
        val countdown = remember { mutableStateOf(0) }
        // One tick per second while the 获取 cooldown runs.
        LaunchedEffect(countdown.value) { CountdownJob(countdown) }
        AlertDialog(
            onDismissRequest = { showEmail.value = false },
            confirmButton = {
                TextButton(onClick = { scope.launch { ChangeEmailAction(context, newEmail, code, message, showEmail).invokeSuspend() } },
                    content = TextButtonContent)
            },
            dismissButton = { TextButton(onClick = { showEmail.value = false }) { Text("取消") } },
            title = { BindEmailTitleLambda.instance() },
            text = { ProfileEmailFields(newEmail, code, scope, message, sending, countdown) }
        )
    }
    if (showStatus.value) {
        // There is no confirm button, so the dialog's only actions are the status options and 取消.
        AlertDialog(
            onDismissRequest = { showStatus.value = false },
            confirmButton = {},
            dismissButton = { TextButton(onClick = { showStatus.value = false }) { Text("取消") } },
            title = OnlineStatusTextComposable,
            text = { StatusOptionsContent(showStatus, text, scope)() }
        )
    }
    if (showPrivacy.value) {
        AlertDialog(
            onDismissRequest = { showPrivacy.value = false },
            confirmButton = {},
            dismissButton = { TextButton(onClick = { showPrivacy.value = false }) { Text("取消") } },
            title = { PrivacySettingsTitle() },
            text = { EmailVisibilityContent(showPrivacy, text) }
        )
    }
    if (showTheme.value) {
        // The mode is read from UiSettings when the dialog opens. followSystem starts true exactly
        // when that mode is 0.
        val mode = remember { mutableStateOf(UiSettings.themeMode(context)) }
        val followSystem = remember { mutableStateOf(mode.value == 0) }
        // Each change of mode is saved at once, and the effect also saves the unchanged value once
        // on opening.
        LaunchedEffect(mode.value) { UiSettings.saveTheme(context, mode.value) }
        AlertDialog(
            onDismissRequest = { showTheme.value = false },
            confirmButton = { TextButton(onClick = { showTheme.value = false }, content = TextButtonContent) },
            title = { DarkModeLabelContent() },
            text = { ThemeOptionsContent(mode, AppState.isDarkMode, followSystem) }
        )
    }
    if (showFont.value) {
        // The picker starts from the scale currently in use. FontSizeOptions gets it with the show
        // flag and the message.
        val size = remember { mutableStateOf(AppState.uiScale.floatValue) }
        AlertDialog(
            onDismissRequest = { showFont.value = false },
            confirmButton = {},
            dismissButton = { TextButton(onClick = { showFont.value = false }) { Text("取消") } },
            title = { FontSizeLabel.INSTANCE() },
            text = { FontSizeOptions(size, showFont, text) }
        )
    }
    if (showDevices.value) {
        val devices = remember { mutableStateOf<List<Map<String, Any>>>(emptyList()) }
        // loading starts true, so loadDevicesCoroutine runs with it set on the first load.
        val loading = remember { mutableStateOf(true) }
        // DeviceRow raises removing when its removal starts; the list is read again then.
        val removing = remember { mutableStateOf(false) }
        // This effect runs once on opening and again on every change of removing.
        LaunchedEffect(removing.value) { loadDevicesCoroutine(devices, loading) }
        AlertDialog(
            onDismissRequest = { showDevices.value = false },
            confirmButton = { TextButton(onClick = { showDevices.value = false }, content = TextButtonContent) },
            title = { Text("登录设备管理", fontSize = 16.sp, fontWeight = FontWeight.Bold) },
            text = { Column { devices.value.forEach { DeviceRow(it, scope, removing) } } }
        )
    }
    if (showVisitors.value) {
        val visitors = remember { mutableStateOf<List<Any>>(emptyList()) }
        // Keyed on Unit inside the if, so the visitors load once per opening.
        LaunchedEffect(Unit) { LoadVisitorsAction(visitors, visitorsLoaded)() }
        AlertDialog(
            onDismissRequest = { showVisitors.value = false },
            confirmButton = { TextButton(onClick = { showVisitors.value = false }, content = TextButtonContent) },
            title = { Text("谁看过我", fontSize = 16.sp, fontWeight = FontWeight.Bold) },
            text = { Column { visitors.value.forEach { ProfileVisitorRow(it as Map<String, Any>) } } }
        )
    }
    if (showFeedback.value) {
        // The text starts as "" and only strings are written to it, which keeps the String cast at
        // the field valid.
        val feedback = remember { mutableStateOf<Any?>("") }
        AlertDialog(
            onDismissRequest = { showFeedback.value = false },
            confirmButton = {
                TextButton(onClick = FeedbackStateUpdater(2, showFeedback as MutableState<Any?>, shared as MutableState<Any?>, feedback)) {
                    with(SubmitButtonLabelContent) { invoke() }
                }
            },
            dismissButton = { TextButton(onClick = { showFeedback.value = false }) { Text("取消") } },
            title = FeedbackTitleContent.INSTANCE,
            text = {
                OutlinedTextField(feedback.value as String, { feedback.value = it }, Modifier.fillMaxWidth(), label = { Text("反馈内容") },
                    minLines = 3, shape = RoundedCornerShape(16.dp))
            }
        )
    }
}

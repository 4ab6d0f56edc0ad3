package app.chat.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jaltator.lxrj.data.ChatClient

/**
 * The 聊天 tab: the login form while logged out, the conversations once logged in. The shell's
 * navigation bar (80 dp) lies over the tab's bottom, so the tab ends above it.
 */
@Composable
fun ChatRoot() {
    val loggedIn = remember { mutableStateOf(ChatClient.isLoggedIn()) }
    Box(Modifier.fillMaxSize().padding(bottom = 80.dp)) {
        if (loggedIn.value) ChatScreen(loggedIn) else LoginScreen(loggedIn)
    }
}

/** The name the tab router calls [ChatRoot] by. */
@Composable
fun chatRoot() = ChatRoot()

/**
 * Holds the login form's state; a successful login or registration runs ChatActionHandler kind 0,
 * which sets [loggedIn].
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun LoginScreen(loggedIn: MutableState<Boolean>) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val isRegisterMode = remember { mutableStateOf(false) }
    val selectedTab = remember { mutableStateOf(0) }
    val errorMessage = remember { mutableStateOf("") }
    val email = remember { mutableStateOf("") }
    val verificationCode = remember { mutableStateOf("") }
    val account = remember { mutableStateOf("") }
    val password = remember { mutableStateOf("") }
    val passwordVisible = remember { mutableStateOf(false) }
    val isSendingCode = remember { mutableStateOf(false) }
    val countdownSeconds = remember { mutableStateOf(0) }
    val isLoading = remember { mutableStateOf(false) }
    // One tick per second while the 获取验证码 cooldown runs.
    LaunchedEffect(countdownSeconds.value) { CountdownJob(countdownSeconds) }
    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(top = 40.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        Text(if (isRegisterMode.value) "注册账号" else "登录聊天", color = ThemeColors.getOnSurfaceColor(),
            fontSize = 20.sp, fontWeight = FontWeight.Bold)
        LoginFormContent(
            isRegisterMode, selectedTab, errorMessage, email, verificationCode, account, password,
            passwordVisible, scope, isSendingCode, countdownSeconds, isLoading,
            LocalSoftwareKeyboardController.current,
            remember { ChatActionHandler(context, scope, loggedIn as MutableState<Any?>) }
        )
        TextButton(onClick = { isRegisterMode.value = !isRegisterMode.value; errorMessage.value = "" }) {
            Text(if (isRegisterMode.value) "已有账号？去登录" else "没有账号？去注册", color = ThemeColors.getSecondaryColor())
        }
    }
}

/*
 * 主动找我 (功能 → 主动找我): the AI companion's proactive-message switch, built from AIProactiveBar and
 * AIProactiveScreenLambda. Screens.kt's AIProactiveScreen ("AI 主动消息") is a plainer twin of it.
 */
package app.chat.ui

import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import com.jaltator.lxrj.data.ChatClient

/** 主动找我: the switch as the server keeps it, and its explanation; [onBack] leaves it. */
@Composable
fun AiProactiveScreen(onBack: () -> Unit) {
    val scope = rememberCoroutineScope()
    val loading = remember { mutableStateOf(true) }
    val enabled = remember { mutableStateOf(false) }
    val saving = remember { mutableStateOf(false) }
    LaunchedEffect(Unit) { FetchProactiveSettingEffect(enabled, loading)() }
    Scaffold(topBar = { AIProactiveBar(onBack) }) { padding -> AIProactiveScreenLambda(padding, loading, enabled, scope, saving) }
}

/** Saves the switch on the server (ChatClient.setProactiveSetting); null or the server's refusal. */
suspend fun setProactive(enabled: Boolean): String? = ChatClient.setProactiveSetting(enabled)

/** Reloads the account's profile (ChatClient.fetchProfile). */
suspend fun refreshProfile() = ChatClient.fetchProfile()

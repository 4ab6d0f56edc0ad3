/*
 * The lower-case names under which the shell and the other screens call the screens of Screens.kt,
 * with the arguments those callers hand over, and the small helpers those screens call.
 */
package app.chat.ui

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.jaltator.lxrj.data.Category
import com.jaltator.lxrj.data.SiteConfig
import com.jaltator.lxrj.data.Work

@Composable
fun splashScreen() = SplashScreen()

/**
 * 首页. A tapped work plays with the works of its category as the playlist, the list its section
 * shows.
 */
@Composable
fun homeScreen(
    works: List<Work>,
    categories: List<Category>,
    siteConfig: SiteConfig?,
    onPlayWork: (Work, List<Work>) -> Unit,
    isRefreshing: Boolean,
    onRefresh: () -> Unit,
) = HomeScreen(
    works, categories, siteConfig ?: SiteConfig(), { work -> onPlayWork(work, works.filter { it.mainCate == work.mainCate }) },
    isRefreshing, onRefresh,
)

/**
 * 我的. [appCount] and [avatar] are handed over by the shell but MineScreen shows no
 * row for them; logged out, its header's tap ([onUnlock]) opens the 聊天 tab, where the login is.
 */
@Composable
fun mineScreen(
    siteConfig: SiteConfig?,
    appCount: Int,
    onSupport: () -> Unit,
    onLinks: () -> Unit,
    onStore: () -> Unit,
    onAbout: () -> Unit,
    onDownloads: () -> Unit,
    isDark: Boolean,
    isRefreshing: Boolean,
    onRefresh: () -> Unit,
    isLoggedIn: Boolean,
    username: String,
    avatar: String,
    onLogout: () -> Unit,
    onUnlock: () -> Unit,
    onBlockedUsers: () -> Unit,
    onDeleteAccount: () -> Unit,
    onPauseAccount: () -> Unit,
    onRenameAccount: () -> Unit,
    onHelp: () -> Unit,
    onShare: () -> Unit,
) {
    // Logged in, the header opens the profile sheet and 退出登录 / 注销账号 their confirmations (MineDialogs).
    val profile = remember { mutableStateOf(false) }
    val logout = remember { mutableStateOf(false) }
    val delete = remember { mutableStateOf(false) }
    val session = remember { mutableStateOf<Any>(true) }
    val loggedIn = isLoggedIn && session.value == true
    MineScreen(
        siteConfig ?: SiteConfig(), 0, {}, onSupport, onLinks, onStore, onAbout, onDownloads, loggedIn, isRefreshing,
        onRefresh, isDark, username, "", if (loggedIn) { { profile.value = true } } else onUnlock, { logout.value = true },
        onBlockedUsers, { delete.value = true }, onPauseAccount, onRenameAccount, onHelp, onShare,
    )
    MineDialogs(profile, logout, delete, session)
}

@Composable
fun emojiScreen(onBack: () -> Unit, onDownloads: () -> Unit) = EmojiScreen(onBack, onDownloads)

@Composable
fun materialScreen(onBack: () -> Unit, onDownloads: () -> Unit) = MaterialScreen(onBack, onDownloads)

/** The cover of a work, as [coverUrl] gives it from the categories' covers. */
fun Work.coverUrl(categories: List<Category>): String = coverUrl(this, categories)

/** Keeps the "下次自动进入播放页" choice: the switch state and player_pref's auto_enter_playpage ("1"/"0"). */
fun saveSwitchPreference(preferences: SharedPreferences, state: MutableState<Boolean>, checked: Boolean) {
    state.value = checked
    preferences.edit().putString("auto_enter_playpage", if (checked) "1" else "0").apply()
}

/** Saves an emoji image to the gallery (EmojiSaver). */
suspend fun downloadEmojiFile(context: Context, url: String) = EmojiSaver(url, context)

/** Saves a material image to the gallery (ImageSaver). */
suspend fun downloadMaterialFile(context: Context, url: String) = ImageSaver(url, context).save()

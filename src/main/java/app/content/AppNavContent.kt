/*
 * Picks the screen for the current navigation route and connects each screen to the app's shared
 * state. HomeTab receives works, categories and site config, along with play and reload callbacks.
 * ChatTab shows chatRoot with no arguments. MineTab receives site, account and app-count data,
 * plus one callback for each menu entry. The class only holds the MutableStates it is given and
 * passes them into action objects, so the screens change app state through those objects rather
 * than owning it.
 */
package app.content

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import app.chat.ui.chatRoot
import app.chat.ui.homeScreen
import app.chat.ui.mineScreen
import com.jaltator.lxrj.data.ChatClient
import com.jaltator.lxrj.data.AppItem
import com.jaltator.lxrj.data.Category
import com.jaltator.lxrj.data.SiteConfig
import com.jaltator.lxrj.data.Work
import kotlinx.coroutines.CoroutineScope

/**
 * Nav content composable dispatch.
 * Handles all navigation routes -> screen composables.
 */
class AppNavContent(
    private val isDark: Boolean,
    private val works: MutableState<List<Work>>,
    private val categories: MutableState<List<Category>>,
    private val siteConfig: MutableState<SiteConfig?>,
    private val appContext: Context,
    private val todayKey: String,
    private val currentWork: MutableState<Work?>,
    private val playlist: MutableState<List<Work>?>,
    private val assetMap: MutableState<Map<String, String>?>,
    private val showPlayer: MutableState<Boolean>,
    private val pendingWork: MutableState<Work?>,
    private val pendingList: MutableState<List<Work>?>,
    private val showPopup: MutableState<Boolean>,
    private val refreshing: MutableState<Boolean?>,
    private val scope: CoroutineScope,
    private val apps: MutableState<List<AppItem>>,
    private val manualRefresh: MutableState<Boolean?>,
    private val loadError: MutableState<Boolean?>,
    private val avatar: State<String>,
    private val prefs: android.content.SharedPreferences,
    private val announceOpen: MutableState<Boolean?>,
    private val announceSeen: MutableState<Boolean?>,
    private val showSupport: MutableState<Any?>,
    private val showLinks: MutableState<Any?>,
    private val showStore: MutableState<Any?>,
    private val showAbout: MutableState<Any?>,
    private val showDownloads: MutableState<Any?>,
    private val showLogout: MutableState<Any?>,
    private val screen: MutableState<NavItem>,
    private val showBlocked: MutableState<Any?>,
    private val showDeleteAccount: MutableState<Any?>,
    private val showPauseAccount: MutableState<Any?>,
    private val showRename: MutableState<Any?>,
    private val showHelp: MutableState<Any?>,
    private val showShare: MutableState<Any?>
) : @Composable (NavItem) -> Unit {

    // Every .value read here, such as works, refreshing, apps or avatar, makes the chosen screen
    // recompose when that state changes. PlayWorkAction and both ReloadAction objects are
    // constructed anew on each composition rather than remembered. Login status and username are
    // read straight from ChatClient at composition time, not through a Compose state held by this
    // class. appCount is the size of apps.value, so an empty app list passes 0.
    @Suppress("UNCHECKED_CAST")
    @Composable
    override fun invoke(route: NavItem) {
        // Routes are chosen by type, and a NavItem of any other type composes nothing. Both tabs
        // read the same refreshing state, and both reload callbacks get the same refreshing,
        // loadError and data states, so the indicator matches on both tabs. For example, when
        // refreshing holds true, HomeTab and MineTab both get isRefreshing = true. When it holds
        // false or null, both get false.
        when (route) {
            is HomeTab -> {
                // actionType 1 separates this ReloadAction from the one on the Me screen.
                homeScreen(
                    works = works.value,
                    categories = categories.value,
                    siteConfig = siteConfig.value,
                    onPlayWork = PlayWorkAction(
                        appContext, todayKey, currentWork, playlist, categories, assetMap as MutableState<Any?>,
                        showPlayer, siteConfig as State<SiteConfig>, pendingWork, pendingList, showPopup
                    ),
                    isRefreshing = refreshing.value == true,
                    onRefresh = ReloadAction(
                        scope, refreshing, siteConfig, categories, works, apps, manualRefresh, loadError, appContext, 1
                    )
                )
            }
            is ChatTab -> chatRoot()
            is MineTab -> {
                // The remember blocks take no keys, so they keep the states captured on first
                // composition. The ReloadAction here uses actionType 2. prefs, announceOpen and
                // announceSeen are the 公告 entry's (AppEventAction 0), which MineScreen has no row
                // for.
                mineScreen(
                    siteConfig = siteConfig.value,
                    appCount = apps.value.size,
                    onSupport = remember { FlagSetAction(8, showSupport) },
                    onLinks = remember { FlagSetAction(9, showLinks) },
                    onStore = remember { FlagSetAction(10, showStore) },
                    onAbout = remember { FlagSetAction(11, showAbout) },
                    onDownloads = remember { FlagSetAction(12, showDownloads) },
                    isDark = isDark,
                    isRefreshing = refreshing.value == true,
                    onRefresh = ReloadAction(
                        scope, refreshing, siteConfig, categories, works, apps, manualRefresh, loadError, appContext, 2
                    ),
                    isLoggedIn = ChatClient.isLoggedIn(),
                    username = ChatClient.username,
                    avatar = avatar.value,
                    onLogout = remember { FlagSetAction(0, showLogout) },
                    onUnlock = remember { FlagSetAction(1, screen as MutableState<Any?>) },
                    onBlockedUsers = remember { FlagSetAction(2, showBlocked) },
                    onDeleteAccount = remember { FlagSetAction(3, showDeleteAccount) },
                    onPauseAccount = remember { FlagSetAction(4, showPauseAccount) },
                    onRenameAccount = remember { FlagSetAction(5, showRename) },
                    onHelp = remember { FlagSetAction(6, showHelp) },
                    onShare = remember { FlagSetAction(7, showShare) }
                )
            }
        }
    }
}

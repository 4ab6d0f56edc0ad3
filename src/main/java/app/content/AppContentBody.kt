/*
 * Renders the app's main body inside an enclosing Box. It shows a splash screen, a load-failure
 * panel with a reload button, or the tabbed content with a now-playing bar and bottom navigation.
 * The class holds many shared MutableState objects and passes them unchanged to AppNavContent and
 * ReloadAction, so a write made on any screen is seen by all the others on the next recomposition.
 * The BoxScope it receives is what lets the track bar and navigation bar be pinned to the bottom
 * edge. The caller invokes it with a flag that chooses between the splash screen and the content.
 */
package app.content

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.chat.ui.ThemeColors
import app.chat.ui.coverUrl
import app.chat.ui.splashScreen
import com.jaltator.lxrj.data.AppItem
import com.jaltator.lxrj.data.Category
import com.jaltator.lxrj.data.SiteConfig
import com.jaltator.lxrj.data.Work
import com.jaltator.lxrj.player.AudioPlayer
import kotlinx.coroutines.CoroutineScope

/**
 * Because it implements a composable function type taking a Boolean, an instance can be stored and
 * called like a composable lambda; it keeps no state of its own and only forwards the shared
 * states it was built with.
 */
class AppContentBody(
    private val scope: BoxScope,
    private val loadError: MutableState<Boolean?>,
    private val works: MutableState<List<Work>>,
    private val coroutineScope: CoroutineScope,
    private val refreshing: MutableState<Boolean?>,
    private val config: MutableState<SiteConfig?>,
    private val categories: MutableState<List<Category>>,
    private val apps: MutableState<List<AppItem>>,
    private val manualRefresh: MutableState<Boolean?>,
    private val context: Context,
    private val screen: MutableState<NavItem>,
    private val isDark: Boolean,
    private val todayKey: String,
    private val currentWork: MutableState<Work?>,
    private val playlist: MutableState<List<Work>?>,
    private val assetMap: MutableState<Map<String, String>?>,
    private val showPlayer: MutableState<Boolean>,
    private val pendingWork: MutableState<Work?>,
    private val pendingList: MutableState<List<Work>?>,
    private val showPopup: MutableState<Boolean>,
    private val avatar: State<String>,
    private val prefs: SharedPreferences,
    private val announceOpen: MutableState<Boolean?>,
    private val announceSeen: MutableState<Boolean?>,
    private val showSupport: MutableState<Any?>,
    private val showLinks: MutableState<Any?>,
    private val showStore: MutableState<Any?>,
    private val showAbout: MutableState<Any?>,
    private val showDownloads: MutableState<Any?>,
    private val showLogout: MutableState<Any?>,
    private val showBlocked: MutableState<Any?>,
    private val showDeleteAccount: MutableState<Any?>,
    private val showPauseAccount: MutableState<Any?>,
    private val showRename: MutableState<Any?>,
    private val showHelp: MutableState<Any?>,
    private val showShare: MutableState<Any?>
) : @Composable (Boolean) -> Unit {
    // Recomposes whenever a state read here changes: loadError, works, screen, currentWork, or the
    // player's playing flag.
    @Suppress("UNCHECKED_CAST")
    @Composable
    override fun invoke(splashDone: Boolean) {
        // When false, only the splash screen is drawn and none of the shared states are read.
        if (splashDone) {
            // The failure panel appears only while loadError is set (a pull to refresh failed) and
            // the works list is empty; any loaded work leads straight to the tab content.
            if (loadError.value == true && works.value.isEmpty()) {
                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        Text(
                            "😿",
                            fontSize = 44.sp
                        )
                        Spacer(Modifier.height(12.dp))
                        Text(
                            "加载失败，请检查网络",
                            color = ThemeColors.textColor,
                            fontSize = 15.sp,
                            fontWeight = FontWeight.Bold
                        )
                        Spacer(Modifier.height(8.dp))
                        Text(
                            "稍后重试或点击下方按钮",
                            color = ThemeColors.outlineColor,
                            fontSize = 12.sp
                        )
                        Spacer(Modifier.height(20.dp))
                        // The button runs ReloadAction with type 0, handing it the same content and
                        // refresh states so that a reload writes its results back into them.
                        Box(
                            modifier = Modifier
                                .clip(RoundedCornerShape(14.dp))
                                .background(ThemeColors.secondaryColor)
                                .clickable(
                                    onClick = ReloadAction(
                                        coroutineScope, refreshing, config, categories, works, apps,
                                        manualRefresh, loadError, context, 0
                                    )
                                )
                                .padding(horizontal = 12.dp)
                                .height(40.dp)
                        ) {
                            Text(
                                "重新加载",
                                color = Color.White,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Bold
                            )
                        }
                    }
                }
            } else {
                // Reading screen here makes this body recompose on a tab change and gives
                // Crossfade its new target.
                val currentScreen = screen.value
                // Cross-fades over 280 ms whenever screen.value changes; AppNavContent receives
                // the screen state itself along with every other shared state.
                Crossfade(
                    targetState = currentScreen,
                    animationSpec = tween(280),
                    label = "tab"
                ) { destination ->
                    AppNavContent(
                        isDark, works, categories, config, context, todayKey, currentWork, playlist,
                        assetMap, showPlayer, pendingWork, pendingList, showPopup, refreshing,
                        coroutineScope, apps, manualRefresh, loadError, avatar, prefs, announceOpen,
                        announceSeen, showSupport, showLinks, showStore, showAbout, showDownloads,
                        showLogout, screen, showBlocked, showDeleteAccount, showPauseAccount,
                        showRename, showHelp, showShare
                    )(destination)
                }
                // Read once into a local so the null check and the calls below all use the same
                // work during this pass.
                val work = currentWork.value
                // The now-playing bar is shown only on the home tab and only while a work is
                // current, so switching to another tab hides it even if audio keeps playing.
                if (work != null && screen.value is HomeTab) {
                    // The cover is looked up against allWorks rather than the filtered list.
                    // collectAsState makes this bar redraw when the player's playing flag changes,
                    // and remember keeps the two FlagSetAction instances the same across
                    // recompositions.
                    currentTrack(
                        work,
                        work.coverUrl(categories.value),
                        AudioPlayer.isPlaying.collectAsState().value,
                        remember { FlagSetAction(13, showPlayer as MutableState<Any?>) },
                        remember { FlagSetAction(14, currentWork as MutableState<Any?>) },
                        with(scope) { Modifier.align(Alignment.BottomCenter) }
                    )
                }
                // Aligned to the bottom centre of the enclosing Box through the captured scope;
                // its items come from NavBarContent, which is given the screen state.
                NavigationBar(
                    modifier = with(scope) { Modifier.align(Alignment.BottomCenter) },
                    containerColor = Color.White.copy(alpha = 0.97f),
                    content = NavBarContent(kind = 0, selectedTab = screen)
                )
            }
        } else {
            splashScreen()
        }
    }
}

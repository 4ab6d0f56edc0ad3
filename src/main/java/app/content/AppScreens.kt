/*
 * The app shell: AppContent holds the states every tab shares (content, player, dialogs), starts
 * the loads and refreshes, and hosts the splash, the tabs, the announcement, the daily play popup
 * and the player page. The top-level helpers below are the ones the shell's action classes call.
 */
package app.content

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.chat.ui.AppTheme
import app.chat.ui.CateChip
import app.chat.ui.FeaturesHost
import app.chat.ui.ImageTextDialogSurface
import app.chat.ui.SharedUiState
import app.chat.ui.WorkListContent
import app.chat.ui.coverUrl
import coil.compose.AsyncImage
import com.jaltator.lxrj.MainActivity
import com.jaltator.lxrj.data.AppItem
import com.jaltator.lxrj.data.Category
import com.jaltator.lxrj.data.ChatClient
import com.jaltator.lxrj.data.Endpoints
import com.jaltator.lxrj.data.SiteConfig
import com.jaltator.lxrj.data.Work
import com.jaltator.lxrj.player.AudioPlayer
import com.jaltator.lxrj.player.PlaybackNotification
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** A playlist entry: the player's lists hold works. */
typealias Track = Work

/** The shell's root, shown by ScreenContent. */
@Suppress("UNCHECKED_CAST")
@Composable
fun AppContent() {
    val context = LocalContext.current
    val activity = context as? MainActivity
    val scope = rememberCoroutineScope()
    val prefs = remember { context.getSharedPreferences("app_pref", Context.MODE_PRIVATE) }
    // The day the daily popup's choice is kept for, e.g. "2025-10-01".
    val todayKey = remember { SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date()) }
    val config = remember { mutableStateOf<SiteConfig?>(SiteConfig()) }
    val categories = remember { mutableStateOf<List<Category>>(emptyList()) }
    val works = remember { mutableStateOf<List<Work>>(emptyList()) }
    val apps = remember { mutableStateOf<List<AppItem>>(emptyList()) }
    val assetMap = remember { mutableStateOf<Map<String, String>?>(null) }
    val refreshing = remember { mutableStateOf<Boolean?>(false) }
    // Set while the content loads (ContentLoadCoroutine clears it) and by a pull to refresh.
    val manualRefresh = remember { mutableStateOf<Boolean?>(true) }
    val loadError = remember { mutableStateOf<Boolean?>(false) }
    val splash = remember { mutableStateOf(true) }
    val screen = remember { mutableStateOf<NavItem>(HomeTab.HOME) }
    val currentWork = remember { mutableStateOf<Work?>(null) }
    val playlist = remember { mutableStateOf<List<Work>?>(null) }
    val showPlayer = remember { mutableStateOf(false) }
    val pendingWork = remember { mutableStateOf<Work?>(null) }
    val pendingList = remember { mutableStateOf<List<Work>?>(null) }
    val showPopup = remember { mutableStateOf(false) }
    val announceOpen = remember { mutableStateOf<Boolean?>(false) }
    val announceSeen = remember { mutableStateOf<Boolean?>(false) }
    // The flags the 我的 rows set to open their dialogs; 点击登录 switches `screen`.
    val showSupport = remember { mutableStateOf<Any?>(false) }
    val showLinks = remember { mutableStateOf<Any?>(false) }
    val showStore = remember { mutableStateOf<Any?>(false) }
    val showAbout = remember { mutableStateOf<Any?>(false) }
    val showDownloads = remember { mutableStateOf<Any?>(false) }
    val showLogout = remember { mutableStateOf<Any?>(false) }
    val showBlocked = remember { mutableStateOf<Any?>(false) }
    val showDeleteAccount = remember { mutableStateOf<Any?>(false) }
    val showPauseAccount = remember { mutableStateOf<Any?>(false) }
    val showRename = remember { mutableStateOf<Any?>(false) }
    val showHelp = remember { mutableStateOf<Any?>(false) }
    val showShare = remember { mutableStateOf<Any?>(false) }
    val lastBackPress = remember { mutableStateOf<Any>(0L) }

    LaunchedEffect(Unit) { themeBannerTimer(splash) }
    LaunchedEffect(Unit) {
        ContentLoadCoroutine(context, config, categories, works, apps, manualRefresh, assetMap, scope, refreshing, loadError)
    }
    LaunchedEffect(Unit) {
        PeriodicRefresher(scope, refreshing, config, categories, works, apps, manualRefresh, loadError, context)
    }
    val lifecycleOwner = LocalLifecycleOwner.current
    DisposableEffect(lifecycleOwner) {
        LifecycleObserverEffect(lifecycleOwner, scope, refreshing, config, categories, works, apps, manualRefresh, loadError, context)(this)
    }
    // The site config's theme picks the festival skin ("normal", "mid-autumn", "national-day").
    val theme = config.value?.theme.orEmpty()
    LaunchedEffect(theme) { if (theme.isNotEmpty()) SharedUiState.displayMode.value = theme }
    // Auto-play next (SiteConfig.autoPlayNext) and the notification's 上一曲 / 下一曲.
    val autoPlayNext = config.value?.autoPlayNext == true
    LaunchedEffect(autoPlayNext) {
        AudioPlayer.onEnded = null
        if (autoPlayNext) (AudioEndedSetup(2, null) as suspend CoroutineScope.() -> Unit)(this)
    }
    DisposableEffect(Unit) {
        PlaybackNotification.onPrev = NavStepAction(0, categories, playlist, currentWork, assetMap)
        PlaybackNotification.onNext = NavStepAction(1, categories, playlist, currentWork, assetMap)
        onDispose { PlaybackNotification.onPrev = null; PlaybackNotification.onNext = null }
    }
    // Notification taps (MainActivity.openTarget): the chat tab, the announcement or the store.
    val openTarget = activity?.openTarget?.value
    LaunchedEffect(openTarget) {
        (MainNavigationEffect(activity, prefs, announceOpen, announceSeen, config, showStore, screen, null)
            as suspend CoroutineScope.() -> Unit)(this)
    }
    // The announcement, once per id, unless dismissed for good or the store or chat is open.
    val announceId = config.value?.announceId.orEmpty()
    LaunchedEffect(announceId) {
        if (announceId.isEmpty()) return@LaunchedEffect
        val chatOpen = mutableStateOf(screen.value is ChatTab)
        (AnnouncementCheck(prefs, showStore, chatOpen, config, announceOpen, announceSeen, null)
            as suspend CoroutineScope.() -> Unit)(this)
    }
    BackHandler(onBack = remember { ExitOrLogoutAction(context, lastBackPress, 0) })

    Box(Modifier.fillMaxSize()) {
        AppContentBody(
            this, loadError, works, scope, refreshing, config, categories, apps, manualRefresh, context,
            screen, SharedUiState.isDarkMode.value, todayKey, currentWork, playlist, assetMap, showPlayer,
            pendingWork, pendingList, showPopup, ChatClient.myAvatar.collectAsState(), prefs, announceOpen,
            announceSeen, showSupport, showLinks, showStore, showAbout, showDownloads, showLogout,
            showBlocked, showDeleteAccount, showPauseAccount, showRename, showHelp, showShare,
        )(!splash.value)
        if (!splash.value) FeaturesHost(this, screen, config, apps, prefs, announceOpen, announceSeen, showSupport, showLinks, showStore, showAbout, showDownloads, refreshing.value == true, ReloadAction(scope, refreshing, config, categories, works, apps, manualRefresh, loadError, context, 1))
    }

    val cfg = config.value ?: SiteConfig()
    if (announceOpen.value == true) {
        val close = remember { FlagSetter(10, announceOpen) }
        Dialog(onDismissRequest = close) {
            ImageTextDialogSurface(
                cfg.announceVideo, cfg.announceImg, cfg.announceText, null, true, "公告", close,
            ) { dontRemind ->
                // "不再提醒": the id joins announce_dismissed, so AnnouncementCheck skips it from now on.
                if (dontRemind) {
                    val dismissed = prefs.getStringSet("announce_dismissed", emptySet()).orEmpty() + cfg.announceId
                    prefs.edit().putStringSet("announce_dismissed", dismissed).apply()
                }
                setFlag(announceOpen, false)
            }
        }
    }
    if (showPopup.value) {
        val buttons = listOf(0, 1).map {
            ActionButtonContent(pendingWork, pendingList, context, todayKey, currentWork, playlist, categories, assetMap, showPlayer, showPopup, it)
        }
        AlertDialog(
            onDismissRequest = { showPopup.value = false },
            confirmButton = { buttons[0]() },
            dismissButton = { buttons[1]() },
            title = { DailyPlayPopupText(config)() },
            text = { ReminderTextLambda.Content() },
        )
    }
    val playing = currentWork.value
    if (showPlayer.value && playing != null) {
        Dialog(onDismissRequest = { showPlayer.value = false }, properties = DialogProperties(usePlatformDefaultWidth = false)) {
            WorkListContent(
                playing, playlist.value.orEmpty(), categories.value,
                remember { NavStepAction(0, categories, playlist, currentWork, assetMap) },
                remember { NavStepAction(1, categories, playlist, currentWork, assetMap) },
                { showPlayer.value = false },
                { WorkSelectAction(playlist, currentWork, categories, assetMap)(it as Work) },
            )
        }
    }
}

/** The setter of a `by mutableStateOf` flag, as the Java callers name it. */
fun setFlag(state: MutableState<in Boolean>, value: Boolean) {
    state.value = value
}

/** Same setter under the name PlayWorkAction and FlagSetAction use. */
fun setBooleanState(state: MutableState<in Boolean>, value: Boolean) = setFlag(state, value)

/**
 * Starts one content refresh (homeDataLoader) in [scope]. [force] is a user's pull to refresh: it
 * shows the refreshing indicator and lets the outcome set [loadError], the flag of the failure panel.
 */
@Suppress("UNCHECKED_CAST")
fun launchContentRefresh(
    scope: CoroutineScope,
    refreshing: MutableState<Boolean?>,
    config: MutableState<SiteConfig?>,
    categories: MutableState<List<Category>>,
    works: MutableState<List<Work>>,
    apps: MutableState<List<AppItem>>,
    manualRefresh: MutableState<Boolean?>,
    loadError: MutableState<Boolean?>,
    context: Context,
    force: Boolean,
) {
    if (force) manualRefresh.value = true
    scope.launch {
        homeDataLoader(
            force, refreshing as MutableState<Boolean>, config as MutableState<SiteConfig>, categories, works, apps,
            manualRefresh as MutableState<Boolean>, loadError as MutableState<Boolean>, context,
        )
    }
}

/** The work's clip bundled under assets/voice, from the asset map keyed by its audio path; "" if none. */
fun trackFileName(assetMap: State<*>, work: Work): String =
    ((assetMap.value as? Map<*, *>)?.get(work.audio) as? String).orEmpty()

/**
 * The daily popup's choice ("enter" or "skip"): kept for [todayKey] in player_pref, then [work]
 * plays from [tracks], and "enter" opens the player page.
 */
fun playTrack(
    context: Context,
    todayKey: String,
    currentWork: MutableState<Work?>,
    playlist: MutableState<List<Work>?>,
    categories: State<List<Category>>,
    assetMap: State<*>,
    showPlayer: MutableState<Boolean>,
    showPopup: MutableState<Boolean>,
    work: Work,
    tracks: List<Track>,
    choice: String,
) {
    context.getSharedPreferences("player_pref", Context.MODE_PRIVATE).edit()
        .putString("choice_date", todayKey).putString("choice", choice).apply()
    showPopup.value = false
    currentWork.value = work
    playlist.value = tracks
    AudioPlayer.play(
        "${Endpoints.host("files")}/app/file/" + work.audio, work.id, work.nick,
        (work.mainCate + " " + work.subCate).trim(), coverUrl(work, categories.value), trackFileName(assetMap, work),
    )
    setBooleanState(showPlayer, choice == "enter")
}

/** Plays the work before the current one in the playlist, the last one after the first. */
fun prev(categories: State<List<Category>>, playlist: MutableState<List<Work>?>, currentWork: MutableState<Work?>, assetMap: MutableState<Map<String, String>?>) =
    step(-1, categories, playlist, currentWork, assetMap)

/** Plays the work after the current one in the playlist, the first one after the last. */
fun next(categories: State<List<Category>>, playlist: MutableState<List<Work>?>, currentWork: MutableState<Work?>, assetMap: MutableState<Map<String, String>?>) =
    step(1, categories, playlist, currentWork, assetMap)

private fun step(by: Int, categories: State<List<Category>>, playlist: MutableState<List<Work>?>, currentWork: MutableState<Work?>, assetMap: MutableState<Map<String, String>?>) {
    val list = playlist.value.orEmpty()
    if (list.isEmpty()) return
    val index = list.indexOfFirst { it.id == currentWork.value?.id }
    WorkSelectAction(playlist, currentWork, categories, assetMap)(list[Math.floorMod(index + by, list.size)])
}

/** [prev] for ToggleAndClearAction, which hands the same four states untyped. */
@Suppress("UNCHECKED_CAST")
fun playPreviousTrack(categories: MutableState<*>, playlist: MutableState<*>, currentWork: MutableState<*>, assetMap: MutableState<*>) =
    prev(categories as State<List<Category>>, playlist as MutableState<List<Work>?>, currentWork as MutableState<Work?>, assetMap as MutableState<Map<String, String>?>)

/** [next] for ToggleAndClearAction. */
@Suppress("UNCHECKED_CAST")
fun playNextTrack(categories: MutableState<*>, playlist: MutableState<*>, currentWork: MutableState<*>, assetMap: MutableState<*>) =
    next(categories as State<List<Category>>, playlist as MutableState<List<Work>?>, currentWork as MutableState<Work?>, assetMap as MutableState<Map<String, String>?>)

/**
 * The bottom bar's items 首页 / 聊天 / 我的 ([kind] 0); a tap selects the tab in [selectedTab].
 */
fun NavBarContent(kind: Int, selectedTab: MutableState<NavItem>): @Composable RowScope.() -> Unit = {
    for (tab in listOf(HomeTab.HOME, ChatTab.CHAT, MineTab.MINE)) {
        NavigationBarItem(
            selected = selectedTab.value == tab,
            onClick = { selectedTab.value = tab },
            icon = { Icon(tab.icon, contentDescription = null) },
            label = { Text(tab.label) },
        )
    }
}

/** Kind 2: the "全部" chip before the category chips, selected by an empty [filter]. */
fun allChipContent(kind: Int, filter: MutableState<Any?>): @Composable LazyItemScope.() -> Unit = {
    CateChip("全部", filter.value == "") { filter.value = "" }
}

/** The now-playing bar on 首页: cover, title, play/pause; a tap [onOpen]s the player page, ✕ [onClose]s. */
@Composable
fun MiniPlayerBar(work: Work, cover: String, isPlaying: Boolean, onOpen: () -> Unit, onClose: () -> Unit, modifier: Modifier) {
    Surface(
        onClick = onOpen,
        modifier = modifier.fillMaxWidth().padding(start = 12.dp, end = 12.dp, bottom = 88.dp),
        shape = RoundedCornerShape(18.dp),
        color = AppTheme.panelBackground(),
        shadowElevation = 6.dp,
    ) {
        Row(Modifier.padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
            AsyncImage(cover, null, Modifier.size(42.dp).clip(RoundedCornerShape(10.dp)), contentScale = ContentScale.Crop)
            Column(Modifier.weight(1f).padding(horizontal = 10.dp)) {
                Text(work.nick, color = AppTheme.onSurfaceColor, fontSize = 14.sp, fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis)
                Text("${work.mainCate} ${work.subCate}".trim(), color = AppTheme.outlineColor, fontSize = 11.sp, maxLines = 1)
            }
            IconButton(onClick = { AudioPlayer.toggle() }) { PlayPauseIcon(isPlaying) }
            IconButton(onClick = onClose) { CloseIconLambda.Content() }
        }
    }
}

/** The now-playing bar under the name AppContentBody uses. */
@Composable
fun currentTrack(work: Work, cover: String, isPlaying: Boolean, onOpen: () -> Unit, onClose: () -> Unit, modifier: Modifier) =
    MiniPlayerBar(work, cover, isPlaying, onOpen, onClose, modifier)

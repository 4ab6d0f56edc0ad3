/*
 * 商店: the app list with each app's download / install / open button, the install prompt, the
 * download-failure toast and the self-update banner.
 */
package app.chat.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.content.DownloadUtils
import com.jaltator.lxrj.data.AppItem
import kotlinx.coroutines.CoroutineScope

/** A store entry: the apps of /api/apps. */
typealias StoreItem = AppItem

/** The install prompt's 重新下载 (DownloadActionHandler's delete-and-download-again mode). */
typealias RedownloadAction = DownloadActionHandler

/** Button labels under the names their Kotlin callers use. */
internal object ButtonLabelAliases {
    /** The install prompt's "重新下载" (ActionButtonLambda kind 2). */
    val storeButtonContent = RedownloadButtonLabel.v
    /** "取消" of a profile-sheet dialog (SheetButtonsContent order 4). */
    val profileSheetCancelLabel get() = ChatScreenLambdas.profileSheetFirstButtonLabel
}

/** This build's versionCode (V1.9.46), the one HomeDataLoader compares for the update notification. */
private const val VERSION_CODE = 223

/**
 * 商店: [list] (the apps) two to a row under the update banner, pull to refresh ([isRefreshing],
 * [onRefresh]), back [onBack]. A downloaded app's tap opens the install prompt (直接安装 /
 * 重新下载); a failed download says "下载失败：…" (DownloadStatusHandler).
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun showStoreScreen(list: List<*>, onBack: () -> Unit, isRefreshing: Boolean, onRefresh: () -> Unit) {
    val context = LocalContext.current
    val apps = list as List<AppItem>
    val downloadingId = remember { mutableStateOf<Int?>(null) }
    val readyItem = remember { mutableStateOf<AppItem?>(null) }
    val progress = remember { mutableStateOf(0f) }
    val message = remember { mutableStateOf("") }
    val downloadState = DownloadUtils.state.collectAsState()
    LaunchedEffect(downloadState.value) {
        (DownloadStatusHandler(context, downloadState, downloadingId, progress, message, null) as suspend CoroutineScope.() -> Unit)(this)
    }
    val update = apps.firstOrNull { it.packageName == context.packageName && it.versionCode > VERSION_CODE }
    FullScreen(onBack) {
        Column(Modifier.fillMaxSize().statusBarsPadding()) {
            Row(Modifier.padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
                IconButton(onClick = onBack, content = IconLambdas.backButtonIcon)
                Text("商店", color = AppTheme.onSurfaceColor, fontSize = 20.sp, fontWeight = FontWeight.Bold)
            }
            AppTheme.pullRefreshBox(isRefreshing, onRefresh, Modifier.weight(1f)) {
                LazyVerticalGrid(
                    columns = GridCells.Fixed(2),
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    item(span = { GridItemSpan(maxLineSpan) }) {
                        UpdateDialogWrapper(
                            context.packageName, update?.let { DownloadActionHandler(it, context, downloadingId, readyItem) } ?: {},
                            Modifier.fillMaxWidth(), update != null && downloadingId.value == update.id, true, apps,
                        )
                    }
                    items(apps, key = { it.id }) { app ->
                        Surface(Modifier.fillMaxWidth(), RoundedCornerShape(18.dp), AppTheme.panelBackground(0.95f)) {
                            AppItemRow(app, context, downloadingId, downloadState, readyItem)()
                        }
                    }
                }
            }
        }
    }
    readyItem.value?.let { item ->
        AlertDialog(
            onDismissRequest = { readyItem.value = null },
            confirmButton = { TextButton(onClick = ContextActionLambda(6, readyItem, context, item)) { InstallButtonText() } },
            dismissButton = { TextButton(onClick = RedownloadAction(context, item, readyItem, downloadingId), content = ButtonLabelAliases.storeButtonContent) },
            title = { Text(item.name) },
        )
    }
}

/**
 * The self-update banner: when [apps] holds [packageName] with a versionCode above this build's,
 * 发现新版本 (UpdateBannerContent, "下载中..." while [downloading]), a tap [onUpdate]s; otherwise
 * 已是最新版本 if [showLatest].
 */
@Composable
fun UpdateDialog(packageName: String, onUpdate: () -> Unit, modifier: Modifier, downloading: Boolean, showLatest: Boolean, apps: List<Any>) {
    val item = apps.filterIsInstance<AppItem>().firstOrNull { it.packageName == packageName && it.versionCode > VERSION_CODE }
    if (item != null) {
        Surface(onClick = onUpdate, modifier = modifier, shape = RoundedCornerShape(18.dp), color = AppTheme.panelBackground(0.95f)) {
            UpdateBannerContent(item, remember(downloading) { mutableStateOf(if (downloading) item.id else null) })
        }
    } else if (showLatest) {
        Row(modifier.padding(vertical = 4.dp), horizontalArrangement = Arrangement.Center) { LatestVersionText() }
    }
}

/*
 * Renders one store card for an app item as a Compose layout: an icon or a letter fallback, the
 * name and an optional tag, a description, and an action area at the bottom. The card shares three
 * states with its caller: `downloadingId` names the item being downloaded, `downloadState` carries
 * progress for the running apk, and `pendingInstall` is passed on to the click handler. The action
 * area is one of two things. If neither state marks this item's apk as actively downloading, it
 * shows a button whose kind depends on whether the item has an apk, a url, or neither. Otherwise
 * it shows a progress bar with a status line.
 */
package app.chat.ui

import com.jaltator.lxrj.data.Endpoints

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.content.DownloadState
import app.content.DownloadUtils
import app.content.StateUpdateAction
import coil.compose.AsyncImage
import com.jaltator.lxrj.data.AppItem

// Store card for one app: icon, name, tag, description and the download / open button.
class AppItemRow(
    private val item: AppItem,
    private val context: Context,
    private val downloadingId: MutableState<Int?>,
    private val downloadState: State<DownloadState>,
    private val pendingInstall: MutableState<AppItem?>
) {

    /**
     * Reads the shared states during composition, so any change to them recomposes the card and
     * can switch the bottom area between button and progress block.
     */
    @Composable
    operator fun invoke() {
        Column(modifier = Modifier.padding(12.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // A non-empty icon is loaded from the appstore host under /app/file/. Placeholder
                // and error both paint the tertiary colour, so a failed load looks the same as one
                // still in progress.
                if (item.icon.length > 0) {
                    AsyncImage(
                        model = "${Endpoints.host("appstore")}/app/file/" + item.icon,
                        contentDescription = null,
                        modifier = Modifier.size(44.dp).clip(RoundedCornerShape(18.dp)),
                        placeholder = ColorPainter(AppTheme.getTertiaryColor()),
                        error = ColorPainter(AppTheme.getTertiaryColor()),
                        contentScale = ContentScale.Crop
                    )
                } else {
                    // No icon: show the first character of the name instead
                    Box(
                        modifier = Modifier.size(44.dp).clip(RoundedCornerShape(18.dp))
                            .background(AppTheme.getTertiaryColor()),
                        contentAlignment = Alignment.Center
                    ) {
                        // For an empty name, take(1) yields an empty string, leaving the tinted
                        // square blank.
                        Text(
                            item.name.take(1),
                            color = AppTheme.getSecondaryColor(),
                            fontWeight = FontWeight.Bold
                        )
                    }
                }
                Spacer(Modifier.width(8.dp))

                // weight(1f) gives this column whatever width remains after the 44dp icon and 8dp
                // spacer, so a long single-line name is cut off instead of widening the row.
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        item.name,
                        color = AppTheme.getOnSurfaceColor(),
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Bold,
                        maxLines = 1
                    )
                    // The tag pill appears only for a non-empty tag. A 99dp corner radius is
                    // larger than half the pill's height, so its ends draw fully rounded.
                    if (item.tag.length > 0) {
                        Box(
                            modifier = Modifier.padding(top = 2.dp)
                                .background(AppTheme.getTertiaryColor(), RoundedCornerShape(99.dp))
                                .padding(horizontal = 7.dp, vertical = 1.dp)
                        ) {
                            Text(
                                item.tag,
                                color = AppTheme.getSecondaryColor(),
                                fontSize = 9.sp,
                                fontWeight = FontWeight.Bold
                            )
                        }
                    }
                }
            }
            // The fixed 30dp height keeps the description slot the same size whether the text is
            // empty, one line or two, so the action area stays at the same vertical offset on
            // every card.
            Text(
                item.desc,
                modifier = Modifier.padding(top = 8.dp).height(30.dp),
                color = AppTheme.getTextColor(),
                fontSize = 11.sp,
                maxLines = 2
            )
            Spacer(Modifier.height(8.dp))
            // The current `downloadingId` value is compared with this item's id below.
            val value = this@AppItemRow.downloadingId.value
            val id = item.id
            // The button is shown only when this item is not the marked download and the shared
            // state is not an active, unfinished download of this item's apk. Example:
            // `downloadingId` is null and a different apk is running, so the button shows.
            // Example: `downloadingId` equals `item.id`, so the progress block shows whatever the
            // state says.
            if ((value == null || value != id) && (!this@AppItemRow.downloadState.value.running || this@AppItemRow.downloadState.value.done ||
                        this@AppItemRow.downloadState.value.apkName != item.apk)
            ) {
                // Order of choice: an apk name wins, then a url, then an inert box. An item that
                // has both an apk and a url therefore gets the download button.
                if (item.apk.length > 0) {
                    val downloadRunning = this@AppItemRow.downloadState.value.running && !this@AppItemRow.downloadState.value.done &&
                            this@AppItemRow.downloadState.value.apkName == item.apk
                    // Ready means DownloadUtils reports both that the file is present and that the
                    // stored version matches `item.versionCode`. An older stored apk therefore
                    // counts as not ready, and the label offers a download.
                    val apkReady = DownloadUtils.isApkDownloaded(context, item.apk) &&
                            DownloadUtils.isDownloadedVersion(context, item.apk, item.versionCode)
                    // Warm and soft-red themes use their own gradient pair; every other theme uses
                    // the secondary colour blended with a fixed pink.
                    val themed = AppTheme.isWarmTheme() || AppTheme.isSoftRedTheme()
                    val colors = if (themed) {
                        listOf(AppTheme.warmHighlight, AppTheme.softRed)
                    } else {
                        listOf(AppTheme.getSecondaryColor(), Color(0xFFFF4D8D))
                    }
                    // The click handler receives the flags computed during this composition, along
                    // with the shared `pendingInstall` and `downloadingId` states.
                    Box(
                        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(10.dp))
                            .background(Brush.horizontalGradient(colors))
                            .clickable(onClick = DownloadClickAction(downloadRunning, context, apkReady, item, pendingInstall, this@AppItemRow.downloadingId))
                            .padding(vertical = 8.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        // Label choice: "下载中" (downloading) with a percentage while this apk is
                        // running; "点击安装" (tap to install) or "下载最新版" (download latest) depending
                        // on readiness when the item is not marked; "后台下载中..." (downloading in
                        // background) otherwise.
                        val label = if (downloadRunning) {
                            "下载中 " + DownloadUtils.calcProgressPercent(this@AppItemRow.downloadState.value.received,
                                this@AppItemRow.downloadState.value.total) + "%"
                        } else if (this@AppItemRow.downloadingId.value == null ||
                            this@AppItemRow.downloadingId.value != item.id
                        ) {
                            if (apkReady) "点击安装" else "下载最新版"
                        } else {
                            "后台下载中..."
                        }
                        // Text colour follows the same theme test as the gradient, so warm and
                        // soft-red themes get their own text colour and all others get white.
                        val themedText = AppTheme.isWarmTheme() || AppTheme.isSoftRedTheme()
                        Text(
                            label,
                            color = if (themedText) AppTheme.warmTextColor else Color.White,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                } else if (item.url.length > 0) {
                    // A url-only item gets a tertiary "打开" (open) button, whose click is handled
                    // by StateUpdateAction with the context, the item and 12.
                    Box(
                        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(10.dp))
                            .background(AppTheme.getTertiaryColor())
                            .clickable(onClick = StateUpdateAction(context, item, 12))
                            .padding(vertical = 8.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            "打开",
                            color = AppTheme.getSecondaryColor(),
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                } else {
                    // With neither an apk nor a url, the grey box has no clickable modifier, so
                    // "暂无下载" (no download available) is display-only.
                    Box(
                        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(10.dp))
                            .background(Color(0xFFEEEEEE))
                            .padding(vertical = 8.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Text("暂无下载", color = AppTheme.getTextColor(), fontSize = 12.sp)
                    }
                }
            } else {
                Column {
                    // The bar fraction is received divided by total. Example: 5,000,000 received
                    // of 20,000,000 gives 0.25. coerceIn keeps the value in 0 to 1 if received
                    // exceeds total. An unknown total of 0 skips the division and shows an empty
                    // bar.
                    val percent = if (this@AppItemRow.downloadState.value.total > 0L) {
                        (this@AppItemRow.downloadState.value.received.toDouble() /
                                this@AppItemRow.downloadState.value.total).toFloat().coerceIn(0.0f, 1.0f)
                    } else {
                        0.0f
                    }
                    // The lambda form supplies progress as a read at draw time; here it returns
                    // the value computed during this composition.
                    LinearProgressIndicator(
                        progress = { percent },
                        modifier = Modifier.fillMaxWidth().height(6.dp).clip(RoundedCornerShape(3.dp)),
                        color = AppTheme.getSecondaryColor()
                    )
                    // With a known total, the line shows the percentage plus received/total sizes
                    // formatted by DownloadUtils. With no total yet, it shows "正在连接服务器..."
                    // (connecting to server) while running and "准备中..." (preparing) otherwise.
                    Text(
                        if (this@AppItemRow.downloadState.value.total > 0L) {
                            "${DownloadUtils.calcProgressPercent(this@AppItemRow.downloadState.value.received,
                                this@AppItemRow.downloadState.value.total)}%  " +
                                    DownloadUtils.formatSize(this@AppItemRow.downloadState.value.received) + "/" +
                                    DownloadUtils.formatSize(this@AppItemRow.downloadState.value.total)
                        } else if (this@AppItemRow.downloadState.value.running) {
                            "正在连接服务器..."
                        } else {
                            "准备中..."
                        },
                        modifier = Modifier.padding(top = 4.dp),
                        color = AppTheme.getSecondaryColor(),
                        fontSize = 10.sp
                    )
                }
            }
        }
    }
}

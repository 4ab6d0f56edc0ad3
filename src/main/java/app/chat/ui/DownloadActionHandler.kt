/*
 * A click action that either opens an already downloaded item or starts its download, and can also
 * force a fresh download. The constructor overloads differ only in parameter order, which chooses
 * mode 0 or mode 1. pendingId marks the item whose download was started, and readyItem holds an
 * item whose file is ready to use.
 */
package app.chat.ui

import android.content.Context
import android.os.Environment
import android.widget.Toast
import androidx.compose.runtime.MutableState
import app.content.DownloadUtils
import com.jaltator.lxrj.data.AppItem
import java.io.File

class DownloadActionHandler private constructor(
    private val mode: Int,
    private val context: Context,
    private val item: AppItem,
    private val pendingId: MutableState<Int?>,
    private val readyItem: MutableState<AppItem?>
) : () -> Unit {

    // mode 0: show the downloaded item or start its download
    constructor(
        item: AppItem,
        context: Context,
        pendingId: MutableState<Int?>,
        readyItem: MutableState<AppItem?>
    ) : this(0, context, item, pendingId, readyItem)

    // mode 1: delete the downloaded file and download it again
    constructor(
        context: Context,
        item: AppItem,
        readyItem: MutableState<AppItem?>,
        pendingId: MutableState<Int?>
    ) : this(1, context, item, pendingId, readyItem)

    override fun invoke() {
        when (mode) {
            0 -> {
                // If this item is already pending, the tap is ignored, so repeated taps do not
                // start duplicate downloads.
                if (pendingId.value != item.id) {
                    // Both checks must pass. A missing file or one whose version differs from
                    // versionCode falls through to a new download.
                    if (DownloadUtils.isApkDownloaded(context, item.apk) &&
                        DownloadUtils.isDownloadedVersion(context, item.apk, item.versionCode)) {
                        readyItem.value = item
                    } else {
                        pendingId.value = item.id
                        DownloadUtils.startDownload(context, item.apk, item.sha256)
                    }
                }
            }
            else -> {
                // The redownload path clears readyItem first and then ignores any delete failure.
                // It also skips the pending check, so it always restarts the download.
                readyItem.value = null
                try {
                    File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), DownloadUtils.toFileName(item.apk)).delete()
                } catch (_: Exception) {}
                Toast.makeText(context, "开始重新下载", Toast.LENGTH_SHORT).show()
                pendingId.value = item.id
                DownloadUtils.startDownload(context, item.apk, item.sha256)
            }
        }
    }
}

/*
 * Decides what a tap on an app item does from flags fixed when the action is built, so the choice
 * reflects that moment rather than tap time.
 */
package app.chat.ui

import android.content.Context
import android.os.Environment
import android.widget.Toast

import androidx.compose.runtime.MutableState

import app.content.DownloadUtils
import com.jaltator.lxrj.data.AppItem

import java.io.File

/**
 * Handles a tap on an app item. It shows a toast while a download runs, opens details when
 * apkReady is set, and otherwise starts a download.
 */
class DownloadClickAction(
        private val downloadInProgress: Boolean,
        private val context: Context,
        private val apkReady: Boolean,
        private val item: AppItem,
        private val selectedItem: MutableState<AppItem?>,
        private val pendingId: MutableState<Int?>
    ) : () -> Unit {
    override fun invoke() {
        if (downloadInProgress) {
                Toast.makeText(context, "正在后台下载中...", Toast.LENGTH_SHORT).show()
        } else {
                if (apkReady) {
                    selectedItem.value = item
                } else {
                    // Delete the previously downloaded APK
                    try {
                        // Failures while deleting the old APK are swallowed, so a missing
                        // directory or file never stops the new download from starting.
                        val downloadsDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                        val apkName = DownloadUtils.toFileName(item.apk)
                        File(downloadsDir, apkName).delete()
                    } catch (_: Exception) {}

                    // Check for resume
                    val existingFile = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                        ?.let { dir ->
                            val apkName = DownloadUtils.toFileName(item.apk)
                            // Partial data sits beside the final file name with a ".part" suffix,
                            // and its length is what the resume hint reports.
                            File(dir, "$apkName.part").let { f ->
                                if (f.exists()) f.length() else 0L
                            }
                        } ?: 0L
                    // A size of 0, from no directory or no part file, gives the fresh-start hint;
                    // any positive size, for example 1048576, gives the resume hint with that size
                    // formatted.
                    val hint = if (existingFile > 0) {
                        "继续下载（已下载 ${DownloadUtils.formatSize(existingFile)}）"
                    } else {
                        "开始下载最新版"
                    }
                    Toast.makeText(context, hint, Toast.LENGTH_SHORT).show()
                    // The item's id is recorded as pending before the download is started.
                    pendingId.value = item.id
                    DownloadUtils.startDownload(context, item.apk, item.sha256)
                }
            }
    }
}

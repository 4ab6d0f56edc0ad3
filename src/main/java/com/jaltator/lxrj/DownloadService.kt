/*
 * Downloads the APK named by the "apk" extra from the files host into the app's external Downloads
 * directory, resuming from a ".part" file when one exists. Progress is shown in a foreground
 * notification and in DownloadUtils.state. Afterwards the file is renamed, checked for a minimum
 * size and optionally a SHA-256 hash, then offered for installation through a notification and a
 * direct installer launch. onStartCommand goes foreground and launches DownloadCoroutine on an IO
 * scope. The companion downloadApk does the HEAD and ranged GET transfer and hands the result to
 * verifyAndInstall.
 */
package com.jaltator.lxrj

import com.jaltator.lxrj.data.Endpoints

import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Environment
import android.os.IBinder
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.content.FileProvider
import app.content.DownloadCoroutine
import app.content.DownloadState
import app.content.DownloadUtils
import app.content.NotificationChannels
import app.content.ServiceHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File
import java.io.RandomAccessFile
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest

class DownloadService : Service() {
    /**
     * Channel used for the "preparing" notification and all progress updates.
     */
    private val channelId = "downloads"

    /** 更新下载通知栏进度 */
    private fun updateProgress(received: Long, total: Long) {
        val pct = DownloadUtils.calcProgressPercent(received, total)
        // When total is zero or negative the bar is indeterminate and the text shows only the
        // bytes received; setOnlyAlertOnce keeps repeated updates silent.
        val notification = NotificationCompat.Builder(this, channelId)
            .setSmallIcon(R.drawable.ic_launcher_foreground)
            .setContentTitle("正在下载真寻语音包")
            .setContentText("$pct%  " + if (total > 0) "${DownloadUtils.formatSize(received)}/${DownloadUtils.formatSize(total)}" else "已下载${DownloadUtils.formatSize(received)}")
            .setProgress(100, pct, total <= 0)
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .build()
        // Id 3001 is the id passed to startForeground below API 29, so there each update replaces
        // the foreground notification in place.
        getSystemService(Context.NOTIFICATION_SERVICE).let {
            (it as NotificationManager).notify(3001, notification)
        }
    }

    /** 校验 SHA256 + 拉起安装器 */
    private fun verifyAndInstall(partFile: File, finalFile: File, apk: String, sha256: String) {
        try {
            // The part file is moved to the final name, by rename or else by copy and delete. If
            // it is missing or empty, finalFile is left alone and only the checks below decide.
            if (partFile.exists() && partFile.length() > 0) {
                if (finalFile.exists()) finalFile.delete()
                if (!partFile.renameTo(finalFile)) {
                    partFile.copyTo(finalFile)
                    partFile.delete()
                }
            }
        } catch (e: Exception) {
            throw Exception("保存安装包失败：" + (e.message ?: ""))
        }

        // A file under 1024 bytes is rejected before hashing.
        if (!finalFile.exists() || finalFile.length() < 1024) {
            throw Exception("安装包不完整")
        }

        // SHA256 校验
        if (sha256.isNotEmpty()) {
            val digest = MessageDigest.getInstance("SHA-256")
            finalFile.inputStream().use { stream ->
                val buf = ByteArray(8192)
                var n: Int
                while (stream.read(buf).also { n = it } != -1) {
                    digest.update(buf, 0, n)
                }
            }
            // Each byte becomes two lowercase hex digits, giving 64 characters, and the comparison
            // ignores case.
            val actual = digest.digest().joinToString("") { "%02x".format(it) }
            if (!actual.equals(sha256, ignoreCase = true)) {
                Log.e("DownloadService", "SHA-256 不匹配 expected=$sha256 actual=$actual")
                // Deleting the mismatched file means the next attempt downloads from byte 0, since
                // the part file was already moved away.
                try { finalFile.delete() } catch (ignored: Exception) {}
                throw Exception("安装包校验失败，请重新下载")
            }
        }

        // The fifth argument true marks the download as finished, unlike the in-progress states
        // set elsewhere.
        DownloadUtils.state.value = DownloadState(true, 0, 0, apk, true)
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannels.doNothing()
            val ch = NotificationChannels.createDownloadDoneChannel()
            NotificationChannels.setDoneDescription(ch)
            manager.createNotificationChannel(ch)
        }

        // The authority must match the FileProvider declared for this package. The read-permission
        // flag on the intents lets the installer open the content URI.
        val uri = FileProvider.getUriForFile(this, "$packageName.fileprovider", finalFile)

        // 点击行为：拉起安装器（设 contentIntent + autoCancel）
        val installPI = PendingIntent.getActivity(
            this, 3002,
            Intent(Intent.ACTION_VIEW).apply {
                setDataAndType(uri, "application/vnd.android.package-archive")
                flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK
            },
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        // This notification is posted on the "download_done" channel; autoCancel removes it once
        // it is tapped.
        val notification = NotificationCompat.Builder(this, "download_done")
            .setSmallIcon(R.drawable.ic_launcher_foreground)
            .setContentTitle("真寻语音包下载完成")
            .setContentText("点击安装新版本")
            .setAutoCancel(true)
            .setContentIntent(installPI)
            .build()
        manager.notify(3002, notification)

        // 尝试直接拉起安装器，失败只记录日志
        try {
            // The direct launch can be refused, for example when the app is in the background; the
            // install notification above stays as the way in.
            val install = Intent(Intent.ACTION_VIEW).apply {
                setDataAndType(uri, "application/vnd.android.package-archive")
                flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK
            }
            startActivity(install)
        } catch (e: Exception) {
            Log.w("DownloadService", "拉起安装器失败: ${e.message}")
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Without an "apk" extra the service never goes foreground and is not restarted; a missing
        // "sha256" becomes empty, which skips the hash check.
        val apk = intent?.getStringExtra("apk") ?: return START_NOT_STICKY
        val sha256 = intent.getStringExtra("sha256") ?: ""

        // 显示"正在下载"通知
        DownloadUtils.state.value = DownloadState(true, 0, 0, apk)
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannels.doNothing()
            val ch = NotificationChannels.createDownloadChannel(channelId)
            NotificationChannels.setDownloadDescription(ch)
            manager.createNotificationChannel(ch)
        }
        val startingNotif = NotificationCompat.Builder(this, channelId)
            .setSmallIcon(R.drawable.ic_launcher_foreground)
            .setContentTitle("正在下载真寻语音包")
            .setContentText("准备中...")
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .build()
        // From Android Q the foreground start goes through ServiceHelper; older versions call
        // startForeground with id 3001.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ServiceHelper.startDownloadForeground(this, startingNotif)
        } else {
            startForeground(3001, startingNotif)
        }

        // START_NOT_STICKY means a killed download is not restarted automatically; the part file
        // remains for a later resume.
        scope.launch(block = DownloadCoroutine(this, apk, sha256))
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null
    /**
     * Property initializers run at construction, so the scope exists before onStartCommand uses it
     * even though it is declared later.
     */
    private val scope = CoroutineScope(Dispatchers.IO + kotlinx.coroutines.SupervisorJob())

    companion object {
        /** 下载 APK 文件（断点续传 + 进度通知 + SHA256 校验 + 拉起安装器） */
        fun downloadApk(
            service: DownloadService, apk: String, sha256: String
        ) {
            val dir = service.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
            val partFile = File(dir, DownloadUtils.toFileName(apk) + ".part")
            val finalFile = File(dir, DownloadUtils.toFileName(apk))

            // The resume offset is the length of any existing part file, or 0.
            var existing = if (partFile.exists()) partFile.length() else 0L
            val url = URL("${Endpoints.host("files")}/app/file/$apk")

            // HEAD 获取文件总大小
            val totalSize = try {
                val headConn = url.openConnection() as HttpURLConnection
                headConn.requestMethod = "HEAD"
                headConn.connectTimeout = 15000
                headConn.readTimeout = 15000
                val len = headConn.contentLengthLong
                headConn.disconnect()
                len
            } catch (ignored: Exception) { -1L }

            // 已下完整，无需再发起 GET
            if (existing > 0 && totalSize > 0 && existing >= totalSize) {
                service.verifyAndInstall(partFile, finalFile, apk, sha256)
                return
            }

            val conn = url.openConnection() as HttpURLConnection
            conn.connectTimeout = 15000
            conn.readTimeout = 60000
            // "bytes=N-" asks for everything from offset N to the end.
            if (existing > 0) conn.setRequestProperty("Range", "bytes=$existing-")

            val code = conn.responseCode
            // 416 means the requested range cannot be served, so the stale part file is deleted
            // and the next attempt starts from zero.
            if (code == 416) {
                // 续传范围无效：清除本地缓存
                conn.disconnect()
                try { partFile.delete() } catch (ignored: Exception) {}
                throw Exception("本地缓存与商店不一致，已清除，请重新下载")
            }
            if (code != 200 && code != 206) throw Exception("HTTP $code")

            // The HEAD size wins when known. Otherwise a 206 uses the total after the slash in
            // Content-Range ("bytes 1000-4999/5000" gives 5000) or else body length plus offset
            // (4000 + 1000). A 200 uses its own length.
            val contentLength = if (totalSize > 0) totalSize else when (code) {
                206 -> {
                    val contentRange = conn.getHeaderField("Content-Range")
                    val totalStr = contentRange?.substringAfterLast('/')?.trim()
                    val parsedTotal = totalStr?.toLongOrNull() ?: -1L
                    if (parsedTotal > 0) parsedTotal
                    else conn.contentLengthLong.let { if (it > 0) it + existing else -1L }
                }
                else -> conn.contentLengthLong
            }

            val raf = RandomAccessFile(partFile, "rw")
            // A 200 means the server ignored the Range header and sent the whole file, so writing
            // restarts at byte 0.
            if (code == 200) {
                raf.setLength(0)
                // 服务器返回完整内容，从头写入
                existing = 0L
            }
            raf.seek(existing)
            val inputStream = conn.inputStream
            val buf = ByteArray(65536)
            // The counter starts at the resume offset, so progress includes bytes from earlier
            // attempts.
            var downloaded = existing
            var lastUpdate = 0L

            DownloadUtils.state.value = DownloadState(true, existing, contentLength, apk)
            service.updateProgress(existing, contentLength)

            while (true) {
                val n = inputStream.read(buf)
                if (n <= 0) break
                raf.write(buf, 0, n)
                downloaded += n

                // Updates are throttled to one every 200 ms; because lastUpdate starts at 0, the
                // first chunk always updates.
                if (System.currentTimeMillis() - lastUpdate > 200) {
                    DownloadUtils.state.value = DownloadState(true, downloaded, contentLength, apk)
                    service.updateProgress(downloaded, contentLength)
                    lastUpdate = System.currentTimeMillis()
                }
            }

            // 确保数据落盘
            raf.fd.sync()
            raf.close()
            inputStream.close()
            conn.disconnect()

            // Only a known length can be checked; a short file is kept as ".part" so a retry
            // resumes from it.
            if (contentLength > 0 && downloaded < contentLength) {
                throw Exception("下载不完整 ${DownloadUtils.formatSize(downloaded)}/${DownloadUtils.formatSize(contentLength)}，请重试")
            }

            // The final byte count is published before verification, which sets the finished
            // state.
            DownloadUtils.state.value = DownloadState(true, downloaded, contentLength, apk)
            service.verifyAndInstall(partFile, finalFile, apk, sha256)
        }
    }
}

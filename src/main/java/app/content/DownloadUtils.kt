package app.content

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Environment
import com.jaltator.lxrj.DownloadService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import java.io.File

/** What DownloadService reports: running, bytes so far of total, which apk, finished, or the error. */
data class DownloadState(
    @JvmField val running: Boolean = false,
    @JvmField val received: Long = 0,
    @JvmField val total: Long = 0,
    @JvmField val apkName: String = "",
    @JvmField val done: Boolean = false,
    @JvmField val error: String? = null
)

object DownloadUtils {
    val state = MutableStateFlow(DownloadState())

    /** 0..100; 0 while the total is unknown. */
    fun calcProgressPercent(received: Long, total: Long): Int =
        if (total > 0) (received * 100 / total).toInt().coerceIn(0, 100) else 0

    fun formatSize(bytes: Long): String = when {
        bytes >= 1024L * 1024 -> String.format("%.1fMB", bytes / 1024.0 / 1024.0)
        bytes >= 1024 -> String.format("%.1fKB", bytes / 1024.0)
        else -> "${bytes}B"
    }

    /** The local file name of an apk path such as "apps/voice-2.3.apk". */
    fun toFileName(apk: String): String = apk.substringAfterLast('/')

    private fun apkFile(context: Context, apk: String) =
        File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), toFileName(apk))

    fun isApkDownloaded(context: Context, apk: String): Boolean = apk.isNotEmpty() && apkFile(context, apk).let { it.exists() && it.length() > 0 }

    /** True when the downloaded file is a package of the given version code. */
    fun isDownloadedVersion(context: Context, apk: String, versionCode: Int): Boolean = try {
        val info = context.packageManager.getPackageArchiveInfo(apkFile(context, apk).path, 0)
        info != null && (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) info.longVersionCode else info.versionCode.toLong()) == versionCode.toLong()
    } catch (_: Exception) { false }

    fun startDownload(context: Context, apk: String, sha256: String) {
        state.value = DownloadState(true, 0, 0, apk)
        val intent = Intent(context, DownloadService::class.java).putExtra("apk", apk).putExtra("sha256", sha256)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) context.startForegroundService(intent) else context.startService(intent)
    }
}

/** DownloadService's job: download, verify and install, reporting a failure in the state; then the service stops. */
fun DownloadCoroutine(service: DownloadService, apk: String, sha256: String): suspend CoroutineScope.() -> Unit = {
    try {
        DownloadService.downloadApk(service, apk, sha256)
    } catch (e: Exception) {
        DownloadUtils.state.value = DownloadState(false, 0, 0, apk, error = e.message ?: "未知错误")
    } finally {
        service.stopForeground(true)
        service.stopSelf()
    }
}

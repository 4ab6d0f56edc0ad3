/*
 * Runs DownloadService under Robolectric against TestServer, using the first listed app that has
 * an apk. download starts the service and waits on DownloadUtils.state until it reports done or an
 * error.
 */
package com.jaltator.lxrj

import android.app.Application
import android.content.Intent
import android.os.Environment
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.content.DownloadState
import app.content.DownloadUtils
import com.jaltator.lxrj.data.ApiClient
import com.jaltator.lxrj.data.AppItem
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File

/** DownloadService: resumable APK download, SHA-256 check, installer through the FileProvider. */
@RunWith(AndroidJUnit4::class)
class DownloadTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private lateinit var item: AppItem
    private lateinit var dir: File

    @Before fun setUp() {
        TestServer.start()
        ApiClient.init(app)
        item = runBlocking { ApiClient.apps() }.first { it.apk.isNotEmpty() }
        dir = app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)!!
    }

    private fun download(sha256: String): DownloadState {
        DownloadUtils.startDownload(app, item.apk, sha256)
        // Under Robolectric, startDownload only records the intent; building the service with it
        // and calling startCommand is what runs the download.
        val intent = shadowOf(app).nextStartedService
        Robolectric.buildService(DownloadService::class.java, intent).create().startCommand(0, 1)
        val end = System.currentTimeMillis() + 10_000
        while (DownloadUtils.state.value.let { !it.done && it.error == null }) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(50)
        }
        return DownloadUtils.state.value
    }

    @Test fun cutDownloadResumesAndRightChecksumOpensInstaller() {
        val full = TestServer.start().file(item.apk)!!
        // A .part holding the first third of the real bytes, such as 300 of 900, must be resumed
        // so that the final file equals the full content.
        File(dir, DownloadUtils.toFileName(item.apk) + ".part").writeBytes(full.copyOf(full.size / 3))
        assertTrue(download(item.sha256).done)
        assertTrue(File(dir, DownloadUtils.toFileName(item.apk)).readBytes().contentEquals(full))
        val end = System.currentTimeMillis() + 10_000
        // The installer activity may start after done is reported, so the test waits for it; its
        // data URI must use the FileProvider authority.
        while (shadowOf(app).peekNextStartedActivity() == null) { assertTrue(System.currentTimeMillis() < end); Thread.sleep(50) }
        val install = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("com.jaltator.lxrj.fileprovider", install.data!!.authority)
    }

    @Test fun wrongChecksumIsRefusedAndTheFileDropped() {
        // Sixty-four zeros have the length of SHA-256 hex but don't match, so the state carries
        // the checksum error and no apk remains.
        assertEquals("安装包校验失败，请重新下载", download("0".repeat(64)).error)
        assertFalse(File(dir, DownloadUtils.toFileName(item.apk)).exists())
    }
}

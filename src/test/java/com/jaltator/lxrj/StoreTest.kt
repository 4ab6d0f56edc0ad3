/*
 * Exercises the store screen and the self-update banner, opening 商店 through openFeature on an
 * empty compose rule. Download progress and outcome are read from DownloadUtils.state, a global
 * holder that each test resets first. A tap on 下载最新版 only queues a DownloadService start;
 * runDownload then takes that intent from the shadow application and runs the service by hand, so
 * the tap must come first. Activities the screen or the service start are read back in order from
 * the shadow's started-activity queue.
 */
package com.jaltator.lxrj

import android.Manifest
import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Environment
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.content.DownloadState
import app.content.DownloadUtils
import app.content.homeDataLoader
import com.jaltator.lxrj.data.AppItem
import com.jaltator.lxrj.data.SiteConfig
import com.jaltator.lxrj.data.Work
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.io.File

/** 商店 and the self-update banner (issue 7: F10, F11) from 首页 → 功能 → 商店 against the stand-in. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w360dp-h1400dp")
class StoreTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Expected value of the "apk" extra on every download-service intent, and the name carried in
     * DownloadState.
     */
    private val apk = "apk/lxrj-1.9.50.apk"
    /**
     * A getter, so the directory is looked up on each use; the partial download sits beside it
     * with a .part suffix, which the failure test relies on.
     */
    private val file get() = File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "lxrj-1.9.50.apk")

    @Before fun reset() {
        // A done or failed state left by an earlier test would make runDownload's wait end at once
        // and could show 点击安装 too early.
        DownloadUtils.state.value = DownloadState()
    }

    /** Runs the DownloadService the last tap started until it is done or failed. */
    private fun runDownload() {
        val intent = shadowOf(app).nextStartedService
        assertEquals(apk, intent.getStringExtra("apk"))
        // create() then startCommand(flags 0, startId 1) runs the service on the test thread,
        // because Robolectric only records a started service and does not run it.
        Robolectric.buildService(DownloadService::class.java, intent).create().startCommand(0, 1)
        // Either end counts: the success test then looks for 点击安装, and the failure test looks for
        // the error toast.
        compose.waitUntil(10_000) { DownloadUtils.state.value.let { it.done || it.error != null } }
    }

    @Test fun storeDownloadsWithProgressThenOffersTheInstall() = compose.openFeature("商店") {
        compose.waitText("小游戏合集")
        compose.onNodeWithText("打开").performClick()
        assertEquals("${TestServer.server.baseUrl}/app/file/pages/games.html", shadowOf(app).nextStartedActivity.dataString)
        compose.onNodeWithText("下载最新版").performClick()
        assertEquals("开始下载最新版", ShadowToast.getTextOfLatestToast())
        // Sets the progress directly to check its text: 2048 of 4096 bytes is 50%, and 2048 / 1024
        // gives 2.0KB.
        DownloadUtils.state.value = DownloadState(true, 2048, 4096, apk)
        compose.waitText("50%  2.0KB/4.0KB")
        // Archive info naming this app's package at version code 224 is registered for the
        // finished file before the download runs; the failure test registers none and expects
        // 校验失败.
        shadowOf(app.packageManager).setPackageArchiveInfo(file.path, PackageInfo().apply { packageName = app.packageName; longVersionCode = 224 })
        runDownload()
        // Taken off the queue so that the activity read after 直接安装 is the one that tap started.
        shadowOf(app).nextStartedActivity // the installer the service starts itself
        compose.waitText("点击安装")
        compose.onNodeWithText("点击安装").performClick()
        compose.onNodeWithText("直接安装").performClick()
        val install = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        // The APK goes to the installer as a content URI from the app's FileProvider, whose
        // authority is the package name plus .fileprovider.
        assertEquals("${app.packageName}.fileprovider", install.data!!.authority)
    }

    @Test fun aFailedDownloadSaysWhy() = compose.openFeature("商店") {
        compose.waitText("下载最新版")
        // A 1024-byte partial file of repeated 7s: the toast reports resuming at 1024 / 1024 =
        // 1.0KB, and with no archive info the finished file is expected to fail its check.
        File(file.path + ".part").apply { parentFile!!.mkdirs() }.writeBytes(ByteArray(1024) { 7 })
        compose.onNodeWithText("下载最新版").performClick()
        assertEquals("继续下载（已下载 1.0KB）", ShadowToast.getTextOfLatestToast())
        runDownload()
        // The toast is polled rather than read once, since it may appear after the state already
        // reports the error.
        compose.waitUntil(5_000) { ShadowToast.getTextOfLatestToast() == "下载失败：安装包校验失败，请重新下载" }
    }

    @Test fun aNewerVersionShowsTheBannerAndNotifiesOnce() {
        // POST_NOTIFICATIONS is a runtime permission, so it is granted before the screen posts the
        // update notice.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val manager = app.getSystemService(NotificationManager::class.java)!!
        // Update notices have a channel of their own: the chat channel switched off leaves them on.
        manager.createNotificationChannel(NotificationChannel("chat_messages_v4", "聊天消息", NotificationManager.IMPORTANCE_NONE))
        compose.openFeature("商店") {
            compose.waitText("发现新版本 V1.9.50")
            // The update notice is posted under id 2002 as soon as the newer version is seen.
            assertEquals("真寻语音包 有新版本", shadowOf(manager).getNotification(2002)!!.extras.getString("android.title"))
            compose.onNodeWithText("发现新版本 V1.9.50").performClick()
            // Tapping the banner starts the same download that the store button does.
            assertEquals(apk, shadowOf(app).nextStartedService.getStringExtra("apk"))
            // Cleared so the check below sees only what the second load posts.
            manager.cancelAll()
            runBlocking {
                // Runs the home data load again with fresh states; the version is unchanged, so no
                // second notice is expected.
                homeDataLoader(false, mutableStateOf(false), mutableStateOf(SiteConfig()), mutableStateOf(emptyList()),
                    mutableStateOf(emptyList<Work>()), mutableStateOf(emptyList<AppItem>()), mutableStateOf(false), mutableStateOf(false), app)
            }
            assertNull(shadowOf(manager).getNotification(2002))
        }
    }
}

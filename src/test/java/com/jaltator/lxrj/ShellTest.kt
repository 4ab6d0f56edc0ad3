/*
 * Robolectric tests cover MainActivity's shell: the splash, a failed load and reload, tab
 * switching, how often the announcement shows, double back to exit, a cached festival theme and
 * notification taps. start() resets TestServer to logged out with one announcement and can point
 * lxrj.server at an unused local port. It then runs the body in a set-up activity and calls
 * TestServer.start() in finally, which the next start relies on to reach the test server again.
 */
package com.jaltator.lxrj

import android.Manifest
import android.app.Application
import android.app.NotificationManager
import android.content.Intent
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.chat.ui.SharedUiState
import app.content.Notifier
import com.jaltator.lxrj.data.ChatClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The app shell from MainActivity against the stand-in: issue 4's jobs U1–U6 and S2. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w360dp-h800dp")
class ShellTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val announcement = "测试服务器公告：欢迎使用"

    /** Starts MainActivity; [offline] points the app at a closed port instead of the stand-in. */
    private fun start(intent: Intent? = null, offline: Boolean = false, block: (ActivityController<MainActivity>) -> Unit) {
        TestServer.loggedOut()
        TestServer.start().announce("1", announcement)
        if (offline) System.setProperty("lxrj.server", "http://127.0.0.1:9")
        try {
            // The optional intent becomes the launch intent; use closes the controller after
            // block.
            Robolectric.buildActivity(MainActivity::class.java, intent).setup().use(block)
        } finally {
            TestServer.start()
        }
    }

    private fun waitText(text: String) = compose.waitUntil(10_000) {
        compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
    }

    /**
     * Unlike waitText, this checks once, with no waiting, and by exact text.
     */
    private fun gone(text: String) = compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isEmpty()

    private fun dismissAnnouncement(forGood: Boolean) {
        waitText(announcement)
        // The toggleable node in the dialog is the don't-remind option; ticking it stops later
        // starts from showing this announcement.
        if (forGood) compose.onNode(isToggleable()).performClick()
        compose.onNodeWithText("我知道了").performClick()
    }

    @Test fun splashThenHomeWithTheStandInsWorks() = start {
        // With the clock stopped, the splash text can be caught before the app moves past it.
        compose.mainClock.autoAdvance = false
        compose.onNodeWithText("正在准备语音库…").assertExists()
        compose.mainClock.autoAdvance = true
        waitText("日常·早安")
        assertTrue(gone("正在准备语音库…"))
    }

    @Test fun failedLoadShowsThePanelAndReloadRecovers() = start(offline = true) {
        waitText("正在载入语音合集…")
        compose.onNodeWithText("我的").performClick()
        // Pulling to refresh on the 我的 tab while offline makes the failure panel appear.
        compose.onNodeWithText("点击登录").performTouchInput { swipeDown(centerY, centerY + 1000f) }
        waitText("加载失败，请检查网络")
        // The server address is restored before 重新加载, so the reload succeeds.
        TestServer.start()
        compose.onNodeWithText("重新加载").performClick()
        waitText("首页")
        compose.onNodeWithText("首页").performClick()
        waitText("日常·早安")
    }

    @Test fun tabsSwitch() = start {
        dismissAnnouncement(forGood = false)
        compose.onNodeWithText("我的").performClick()
        waitText("点击登录")
        compose.onNodeWithText("聊天").performClick()
        compose.onNodeWithText("聊天").assertIsSelected()
        compose.onNodeWithText("首页").performClick()
        waitText("日常·早安")
    }

    @Test fun announcementShowsOnceAndNotAfterDontRemind() {
        start {
            dismissAnnouncement(forGood = false)
            // A pause and resume of the same activity must not bring the announcement back.
            it.pause().resume()
            compose.waitForIdle()
            assertTrue(gone(announcement))
        }
        // The second start ticks don't-remind, so the third start must not show the announcement.
        start { dismissAnnouncement(forGood = true) }
        start {
            waitText("日常·早安")
            compose.waitForIdle()
            assertTrue(gone(announcement))
        }
    }

    @Test fun backTwiceExits() = start {
        dismissAnnouncement(forGood = false)
        it.get().onBackPressedDispatcher.onBackPressed()
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast())
        assertFalse(it.get().isFinishing)
        it.get().onBackPressedDispatcher.onBackPressed()
        assertTrue(it.get().isFinishing)
    }

    @Test fun cachedFestivalThemeSetsTheSkin() {
        // The cached config.json is written before an offline start, so only the cache can supply
        // the mid-autumn theme.
        File(app.cacheDir, "zhenxun_cache").apply { mkdirs() }.resolve("config.json").writeText("""{"theme":"mid-autumn"}""")
        try {
            start(offline = true) { compose.waitUntil(10_000) { SharedUiState.displayMode.value == "mid-autumn" } }
        } finally {
            // SharedUiState outlives the test, so the mode is reset for the tests that follow.
            SharedUiState.displayMode.value = "normal"
        }
    }

    @Test fun notificationTapsOpenTheirPlace() {
        start(Intent(app, MainActivity::class.java).putExtra("open_chat_from", "zhenxun_ai").putExtra("open_chat_type", "friend")) {
            compose.onNodeWithText("聊天").assertIsSelected()
            // The launch extras select the chat tab and queue the conversation as "type:id".
            assertEquals("friend:zhenxun_ai", ChatClient.pendingOpenConv.value)
        }
        // The notification permission is granted first, so the Notifier calls below have
        // permission to post.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        Notifier.init(app)
        Notifier.postAnnouncement(announcement)
        Notifier.postAppUpdate("V1.9.50", "真寻语音包")
        val manager = shadowOf(app.getSystemService(NotificationManager::class.java))
        // Reads the intent saved inside a notification's content PendingIntent, so the test can
        // relaunch with it.
        val tap = { id: Int -> shadowOf(manager.getNotification(id).contentIntent).savedIntent }
        // The store tap opens the store, over which the start's announcement does not show.
        start(tap(2002)) {
            waitText("日常·早安")
            compose.waitForIdle()
            assertTrue(gone(announcement))
        }
        start {
            dismissAnnouncement(forGood = true)
            // Even after don't-remind, delivering that tap's intent as a new intent shows the
            // announcement again.
            it.newIntent(tap(2001))
            waitText(announcement)
        }
    }
}

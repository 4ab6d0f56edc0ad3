/*
 * Robolectric tests cover the home tab: search and category filtering, a refresh after TestServer
 * hides a category, playing works through AudioPlayer, the player page's controls, notification
 * actions and ApiClient's handling of a 502 answer. home() resets TestServer to logged out with
 * one announcement, starts MainActivity, dismisses the announcement and passes the controller on.
 * The shadow MediaPlayer reports a prepared clip only when the main looper runs, so waitPlaying
 * idles the looper on every poll. AudioPlayer and PlaybackNotification are shared objects, so
 * their state carries over from one step to the next.
 */
package com.jaltator.lxrj

import android.app.Application
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.jaltator.lxrj.data.ApiClient
import com.jaltator.lxrj.data.Cache
import com.jaltator.lxrj.player.AudioPlayer
import com.jaltator.lxrj.player.PlaybackNotification
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer

/** 首页 from MainActivity against the stand-in: issue 5's jobs H1–H3 and S9. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w360dp-h800dp")
class HomeTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val app: Application = ApplicationProvider.getApplicationContext()

    /** The shadow MediaPlayer prepares every clip it is given (stream or cached copy) as 400 ms long. */
    @Before fun clips() = ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(400, 0) }

    private fun home(block: (ActivityController<MainActivity>) -> Unit) {
        TestServer.loggedOut()
        TestServer.start().announce("1", "测试服务器公告：欢迎使用")
        Robolectric.buildActivity(MainActivity::class.java).setup().use {
            waitText("测试服务器公告：欢迎使用")
            compose.onNodeWithText("我知道了").performClick()
            block(it)
        }
    }

    /**
     * Matches exact text only, unlike FeaturesTest's substring match, and gives up after 10 s.
     */
    private fun waitText(text: String) = compose.waitUntil(10_000) {
        compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()
    }

    /** Waits until [title] plays; the shadow MediaPlayer's prepared event needs the main looper idled. */
    private fun waitPlaying(title: String) = compose.waitUntil(10_000) {
        shadowOf(Looper.getMainLooper()).idle()
        // Both the playing flag and the title must match, so a clip still playing from an earlier
        // tap does not end the wait.
        AudioPlayer.isPlaying.value && AudioPlayer.currentTitle == title
    }

    /** Taps a work and answers the daily popup ("不进入" or "进入"). */
    private fun play(work: String, answer: String) {
        compose.onNodeWithText(work).performClick()
        waitText("今天也来听听真寻吧")
        // The answer decides whether the player page opens; playerPageStepsThroughThePlaylist
        // answers 进入 because it needs the player's controls.
        compose.onNodeWithText(answer).performClick()
        waitPlaying(work)
    }

    @Test fun searchNarrowsTheList() = home {
        compose.onNode(hasSetTextAction()).performTextReplacement("早安")
        waitText("日常·早安")
        // Waiting for 日常·晚安 to disappear as well shows the list was narrowed, not merely found to
        // contain the match.
        compose.waitUntil { compose.onAllNodes(hasText("日常·晚安")).fetchSemanticsNodes().isEmpty() }
        compose.onNode(hasSetTextAction()).performTextReplacement("没有这个")
        compose.waitUntil { compose.onAllNodes(hasText("日常·早安")).fetchSemanticsNodes().isEmpty() }
        // A query with no matches must leave an empty list, not fall back to the loading text.
        compose.onNodeWithText("正在载入语音合集…").assertDoesNotExist()
        // The query is cleared before the category tap, so only the category filter hides 日常·早安.
        compose.onNode(hasSetTextAction()).performTextReplacement("")
        compose.onNodeWithText("战斗").performClick()
        waitText("战斗·攻击")
        compose.waitUntil { compose.onAllNodes(hasText("日常·早安")).fetchSemanticsNodes().isEmpty() }
    }

    @Test fun aCategoryHiddenOnTheServerLeavesTheListOnRefresh() = home {
        // The category is shown again in finally because later tests share the same server.
        TestServer.server.showCategory("战斗", false)
        try {
            // A drag 1000 px down from the centre of the first work triggers pull-to-refresh.
            compose.onNodeWithText("日常·早安").performTouchInput { swipeDown(centerY, centerY + 1000f) }
            compose.waitUntil(10_000) { compose.onAllNodes(hasText("战斗·攻击")).fetchSemanticsNodes().isEmpty() }
        } finally {
            TestServer.server.showCategory("战斗", true)
        }
    }

    @Test fun tappingAWorkPlaysItAndThePopupChoiceIsKeptForTheDay() = home {
        play("日常·早安", "不进入")
        assertEquals(TestServer.start().baseUrl + "/app/file/audio/w1.wav", AudioPlayer.currentUrl)
        waitText("日常 早安")
        val prefs = app.getSharedPreferences("player_pref", 0)
        // The 不进入 answer is stored as "skip" under "choice", so the next tap plays without the
        // popup, as the 日常·晚安 steps show.
        assertEquals("skip", prefs.getString("choice", ""))
        compose.onNodeWithText("日常·晚安").performClick()
        waitPlaying("日常·晚安")
        waitText("日常 晚安")
    }

    @Test fun playerPageStepsThroughThePlaylist() = home {
        play("战斗·攻击", "进入")
        compose.onNodeWithContentDescription("下一曲").performClick()
        waitPlaying("战斗·受伤")
        compose.onNodeWithContentDescription("上一曲").performClick()
        waitPlaying("战斗·攻击")
        compose.onNodeWithContentDescription("播放列表").performClick()
        waitText("播放列表 (2)")
        compose.onNodeWithText("关闭").performClick()
        compose.onNodeWithContentDescription("播放设置").performClick()
        compose.onNodeWithText("应用于所有").performClick()
        // 应用于所有 stores the string "1" under "auto_enter_playpage".
        assertEquals("1", app.getSharedPreferences("player_pref", 0).getString("auto_enter_playpage", ""))
    }

    @Test fun notificationActionsReachThePlayer() = home {
        play("日常·早安", "不进入")
        // Each action reaches the running activity as a new intent carrying a media_action extra,
        // the same route a notification button's intent takes.
        val action = { name: String -> it.newIntent(Intent(app, MainActivity::class.java).putExtra("media_action", name)) }
        action("next")
        waitPlaying("日常·晚安")
        action("prev")
        waitPlaying("日常·早安")
        action("toggle")
        // A pause is checked at once with no wait, while resuming is awaited through waitPlaying.
        assertFalse(AudioPlayer.isPlaying.value)
        action("toggle")
        waitPlaying("日常·早安")
        action("close")
        assertFalse(AudioPlayer.isPlaying.value)
        // A show still loading its cover when hide comes posts nothing afterwards.
        PlaybackNotification.show("日常·早安", "日常", "", true)
        PlaybackNotification.hide()
        // Sleeping and idling the main looper 20 times over about a second lets any delayed post
        // run before the notification with id 1 is checked to be absent.
        repeat(20) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() }
        assertNull(shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(1))
    }

    /**
     * runBlocking<Unit> makes the test method return Unit, whatever the try/finally's last
     * expression yields.
     */
    @Test fun aBadAnswerKeepsTheLastGoodContent() = runBlocking<Unit> {
        TestServer.start()
        ApiClient.init(app)
        Cache.init(app)
        val good = Triple(ApiClient.siteConfig(), ApiClient.categories(), ApiClient.works())
        // A second MockWebServer answers every request with 502 and an HTML body.
        val bad = MockWebServer().apply { dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse().setResponseCode(502).setBody("<html>502</html>")
        } }
        bad.start()
        try {
            System.setProperty("lxrj.server", bad.url("/").toString().trimEnd('/'))
            // With lxrj.server pointing at the failing server, each of the three calls must still
            // return what the earlier successful calls returned.
            assertEquals(good, Triple(ApiClient.siteConfig(), ApiClient.categories(), ApiClient.works()))
        } finally {
            bad.shutdown()
            // The bad server is shut down, and TestServer.start() runs again so the tests that
            // follow reach the test server.
            TestServer.start()
        }
    }
}

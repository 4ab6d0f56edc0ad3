/*
 * Robolectric tests cover the 朋友圈, 她记得的事 and 主动找我 entries. Accounts and data are set up through
 * ChatClient against TestServer, then feature() starts MainActivity, opens the entry and drives
 * the UI. Results are checked both on screen and through the API. ChatClient holds a single
 * current token, so the order of logins decides which user the app and each direct request act as.
 */
package com.jaltator.lxrj

import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.hasScrollToNodeAction
import android.app.Application
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.jaltator.lxrj.data.ChatClient
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast

/** 首页 → 功能 → 朋友圈 / 她记得的事 / 主动找我 from MainActivity against the stand-in: issue 11's F4–F6. */
@RunWith(AndroidJUnit4::class)
class MomentsAndCompanionTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val app: Application = ApplicationProvider.getApplicationContext()

    /** Starts the app, closes the announcement (shown once), opens 功能 → [label] and runs [block]. */
    private fun feature(label: String, announcement: Boolean = true, block: () -> Unit) =
        Robolectric.buildActivity(MainActivity::class.java).setup().use {
            if (announcement) { waitText("测试服务器公告：欢迎使用"); compose.onNodeWithText("我知道了").performClick() }
            waitText("功能"); compose.onNodeWithText("功能").performClick()
            // The entry may sit below the visible part of the dialog; scrolling the last
            // scrollable node to it is attempted, and any failure is ignored so the waitText below
            // decides.
            runCatching { compose.onAllNodes(hasScrollToNodeAction()).onLast().performScrollToNode(hasText(label)) }
            waitText(label); compose.onNodeWithText(label).performClick()
            block()
        }

    /** The post and comment field (the home screen's search field is there too, under the dialog). */
    private val input = hasSetTextAction() and hasText("说点什么…")

    private fun waitText(text: String) = compose.waitUntil(10_000) { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }
    private fun waitGone(text: String) = compose.waitUntil(10_000) { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isEmpty() }

    @Test fun momentsArePostedSeenLikedCommentedAndDeleted() {
        val me = TestServer.loginNewUser("a")
        val friend = TestServer.loginNewUser("b")
        // Captured right after b logs in, because a's later login replaces ChatClient.token.
        val friendToken = ChatClient.token
        // Acting as b: sends a request to a and posts a moment; each call must return null.
        runBlocking { ChatClient.sendRequest(me); assertNull(ChatClient.postMoment("b 的第一条动态", "")) }
        TestServer.loggedOut()
        // The crossing request makes them friends, whose moments each other's feed shows.
        runBlocking { assertNull(ChatClient.login(me, "secret1")); ChatClient.sendRequest(friend) }
        // a's login is saved, so the activity starts signed in as a.
        ChatClient.saveAuth(app)
        feature("朋友圈") {
            waitText("b 的第一条动态")
            // Each tap toggles the like, and the counter label changes between ♡ 0 and ❤ 1.
            compose.onNodeWithText("♡ 0").performClick(); waitText("❤ 1")
            compose.onNodeWithText("❤ 1").performClick(); waitText("♡ 0")
            compose.onNodeWithText("💬 0").performClick(); waitText("评论 @$friend")
            compose.onNode(input).performTextInput("真好看")
            compose.onNodeWithText("发送").performClick(); waitText("💬 1"); waitText("真好看")

            compose.onNodeWithContentDescription("发布动态").performClick(); waitText("发布")
            compose.onNodeWithText("发布").performClick(); compose.onNodeWithText("发布动态").assertExists()  // an empty post is not sent
            compose.onNode(input).performTextInput("a 的新动态")
            compose.onNodeWithText("发布").performClick(); waitText("a 的新动态")
            // The feed is fetched directly with b's token, which shows a's post reached the
            // friend's feed and not only a's own screen.
            val friendsFeed = OkHttpClient().newCall(Request.Builder().url(TestServer.start().baseUrl + "/app/api/chat/moments")
                .header("Authorization", "Bearer $friendToken").build()).execute().use { it.body!!.string() }
            assertTrue(friendsFeed.contains("a 的新动态"))
            compose.onNodeWithContentDescription("删除").performClick(); waitGone("a 的新动态")
            assertEquals("已删除", ShadowToast.getTextOfLatestToast())
        }
    }

    @Test fun memoriesFromChatsWithHerAreListedForgottenAndCleared() {
        TestServer.loginNewUser()
        // Three messages go to zhenxun_ai, one of them twice; the screen then counts 2 things,
        // with 我叫小明 marked 提过2次.
        runBlocking { listOf("我喜欢吃草莓", "我叫小明", "我叫小明").forEach { assertNull(ChatClient.send("friend", "zhenxun_ai", it)) } }
        feature("她记得的事") {
            waitText("共 2 件事 · 越靠前她记得越牢")
            listOf("我叫小明", "关于我", "提过2次", "我喜欢吃草莓", "喜好", "刚刚").forEach(::waitText)
            // Index 0 is the first row, which the following waitGone shows is 我叫小明.
            compose.onAllNodesWithContentDescription("忘掉")[0].performClick(); waitText("忘掉这件事？")
            compose.onNodeWithText("忘掉").performClick(); waitGone("我叫小明")
            waitText("共 1 件事 · 越靠前她记得越牢")
            compose.onNodeWithText("清空").performClick(); waitText("让她忘掉一切？")
            compose.onNodeWithText("忘掉").performClick(); waitText("还没记住什么呢")
        }
        // After clearing, the server's memory array must be empty.
        assertEquals(0, runBlocking { ChatClient.fetchMemories().length() })
    }

    @Test fun theProactiveSwitchSurvivesARestart() {
        TestServer.loginNewUser()
        feature("主动找我") {
            waitText("她不会主动发消息了")
            // Matches the node that is toggleable and has the Switch role.
            compose.onNode(isToggleable() and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Switch)).performClick(); waitText("她会时不时发来一句问候")
            // Polls until the server reports the setting as on, so the second launch cannot start
            // before it is saved.
            compose.waitUntil(10_000) { runBlocking { ChatClient.fetchProactiveSetting() } }
        }
        // The second launch skips the announcement step, because it was already dismissed in this
        // test; the switch must still read on.
        feature("主动找我", announcement = false) { waitText("她会时不时发来一句问候") }
    }
}

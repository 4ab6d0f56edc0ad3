/*
 * Robolectric tests drive MainActivity's 功能 dialog and the 我的 history screen through a Compose
 * test rule. They check what each entry produces: MediaStore inserts and written bytes for saved
 * images, records in the "downloads" preferences, the WebView the game centre loads, the VIEW
 * intent for a link, and texts served by TestServer. Most tests go through openFeature, which
 * resets TestServer, starts the activity, dismisses the announcement, taps the entry and then runs
 * the test body with the activity controller. SnapshotApplyRule has the lower order, so it is
 * applied outside chatComposeRule.
 */
package com.jaltator.lxrj

import android.app.Application
import android.content.Context
import android.content.Intent
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerImpl
import android.webkit.WebView
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.chat.ui.GameWebViewClient
import app.chat.ui.saveDownloadRecord
import com.jaltator.lxrj.chat.SnapshotApplyRule
import com.jaltator.lxrj.chat.chatComposeRule
import com.jaltator.lxrj.mine.waitForToast
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWebView
import org.robolectric.shadows.ShadowWindowManagerImpl
import java.io.ByteArrayOutputStream

/** Waits until a node shows [text] (or a text containing it). */
fun ComposeTestRule.waitText(text: String) = waitUntil(30_000) {
    // With substring = true, a longer text that contains the wanted text also counts; if no such
    // node appears within 30 000 ms, waitUntil throws and the test fails.
    onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
}

/** Starts MainActivity on the stand-in, closes the start's announcement and opens 首页 → 功能 → [entry] (the test screen shows every row). */
fun ComposeTestRule.openFeature(entry: String, block: (ActivityController<MainActivity>) -> Unit) {
    // The login state and the announcement are set before the activity is built, because the
    // waitText below blocks on the announcement dialog's button.
    TestServer.loggedOut()
    TestServer.server.announce("1", "测试服务器公告：欢迎使用")
    // setup() takes the activity through create, start and resume; use closes the controller once
    // block returns or throws.
    Robolectric.buildActivity(MainActivity::class.java).setup().use {
        waitText("我知道了")
        onNodeWithText("我知道了").performClick()
        onNodeWithText("功能").performClick()
        onNodeWithText(entry).performClick()
        block(it)
    }
}

/** 首页 → 功能 and its entries (issue 6: F0–F3, F7–F9, F12) against the stand-in. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w360dp-h1400dp")
class FeaturesTest {
    @get:Rule(order = 0) val snapshots = SnapshotApplyRule()
    @get:Rule(order = 1) val compose = chatComposeRule()
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * A getter, so each access shadows the application's current content resolver instead of one
     * captured when the test object was built.
     */
    private val resolver get() = shadowOf(app.contentResolver)

    /**
     * Records live as a string set under "records" in the private "downloads" preferences; the !!
     * holds because getStringSet returns the non-null default when the key is absent.
     */
    private fun records() = app.getSharedPreferences("downloads", Context.MODE_PRIVATE).getStringSet("records", emptySet())!!

    /** Taps the first image tile of an opened pack (tiles carry no text). */
    private fun tapFirstTile() = compose.onAllNodes(
        hasClickAction() and hasAnyAncestor(hasScrollToIndexAction()) and SemanticsMatcher("no text") { SemanticsProperties.Text !in it.config },
    ).onFirst().performClick()

    /** Gives the test's first MediaStore entry an output stream, as the system's provider would. */
    private fun nextPicture() = ByteArrayOutputStream().also {
        // The stream is registered for the URI ending in /1, so an insert that gets id 1 writes
        // into this buffer, and the test reads the bytes back from it afterwards.
        resolver.registerOutputStream(android.net.Uri.parse("${MediaStore.Images.Media.EXTERNAL_CONTENT_URI}/1"), it)
    }

    @Test fun functionListShowsItsRowsAndOpensTheAnnouncement() = compose.openFeature("公告") {
        compose.waitText("测试服务器公告：欢迎使用")
        compose.onNodeWithText("我知道了").performClick()
        // Each row must sit inside a dialog, so nodes with the same text elsewhere in the activity
        // do not satisfy the check.
        for (row in listOf("表情包", "素材库", "游戏中心", "支持", "链接", "2 个应用", "关于")) compose.onNode(hasText(row) and hasAnyAncestor(isDialog())).assertExists()
    }

    @Test fun emojiSaveLandsInPicturesAndDownloads() = compose.openFeature("表情包") {
        compose.waitText("3 个")
        // Two nodes read 下载; the one beside the 3 个 count is clicked here, and the other, picked
        // with the negated sibling matcher, is clicked later to list the saved files.
        compose.onNode(hasText("下载") and hasAnySibling(hasText("3 个"))).performClick()
        val picture = nextPicture()
        tapFirstTile()
        // Saving finishes asynchronously, so the test waits for a record before it inspects the
        // MediaStore insert.
        compose.waitUntil(10_000) { records().isNotEmpty() }
        // insertStatements.last() is the latest insert through the shadow resolver; its
        // RELATIVE_PATH names the Pictures subfolder the image went to.
        assertEquals("Pictures/真寻语音包/表情包", resolver.insertStatements.last().contentValues.getAsString(MediaStore.MediaColumns.RELATIVE_PATH))
        // The written bytes must equal the server's file exactly, not just have the same size.
        assertArrayEquals(TestServer.server.file("emoji/e1.png"), picture.toByteArray())
        compose.waitForToast("保存成功")
        compose.onNode(hasText("下载") and !hasAnySibling(hasText("3 个"))).performClick()
        compose.waitText("e1.png")
    }

    @Test fun materialSaveLandsInPicturesAndDownloads() = compose.openFeature("素材库") {
        compose.waitText("3 个")
        compose.onNodeWithText("3 个").performClick()
        val picture = nextPicture()
        tapFirstTile()
        compose.waitUntil(10_000) { records().isNotEmpty() }
        assertEquals("Pictures/真寻语音包/素材", resolver.insertStatements.last().contentValues.getAsString(MediaStore.MediaColumns.RELATIVE_PATH))
        assertArrayEquals(TestServer.server.file("materials/m1.png"), picture.toByteArray())
        // The record is a |-separated string; the check requires name, kind and category to appear
        // next to each other, and it ignores the fields around them.
        assertTrue(records().single().contains("|m1.png|image|素材|"))
        compose.waitForToast("保存成功")
    }

    @Test fun downloadHistoryFromMineListsNewestFirstAndClears() {
        TestServer.loggedOut()
        TestServer.server.announce("1", "测试服务器公告：欢迎使用")
        saveDownloadRecord(app, "u/old.png", "old.png", "素材")
        // A 5 ms pause between the two saves keeps them apart in time, so the later one is
        // strictly newer for the newest-first check.
        Thread.sleep(5)
        saveDownloadRecord(app, "u/new.png", "new.png", "表情包")
        Robolectric.buildActivity(MainActivity::class.java).setup().use {
            compose.waitText("我知道了")
            compose.onNodeWithText("我知道了").performClick()
            compose.onNodeWithText("我的").performClick()
            compose.onNodeWithText("历史记录").performClick()
            compose.waitText("old.png")
            // Takes the first text of every node whose text contains .png, in tree order, so the
            // on-screen order is what gets compared.
            val names = compose.onAllNodes(hasText(".png", substring = true)).fetchSemanticsNodes()
                .map { n -> n.config[SemanticsProperties.Text].first().text }
            assertEquals(listOf("new.png", "old.png"), names)
            compose.onNodeWithText("清空").performClick()
            compose.onNodeWithText("确定要清空全部下载记录吗？").assertExists()
            // The confirmation adds a second 清空 node; onLast picks the last one in tree order, the
            // dialog's button.
            compose.onAllNodesWithText("清空").onLast().performClick()
            compose.waitUntil { compose.onAllNodesWithText("old.png").fetchSemanticsNodes().isEmpty() }
            assertTrue(records().isEmpty())
        }
    }

    @Test fun gameCentreLoadsTheGamesPage() = compose.openFeature("游戏中心") {
        compose.waitForIdle()
        // Recursively collects WebViews under a view; a view that is neither a WebView nor a
        // ViewGroup yields an empty list.
        fun View.webViews(): List<WebView> = if (this is WebView) listOf(this) else (this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).webViews() } }.orEmpty()
        // Dialogs are separate windows, so every root view held by the shadow window manager is
        // searched; single() fails unless exactly one WebView exists.
        val web = Shadow.extract<ShadowWindowManagerImpl>(it.get().windowManager as WindowManagerImpl).views.flatMap { v -> v.webViews() }.single()
        assertEquals("file:///android_asset/games.html", Shadow.extract<ShadowWebView>(web).lastLoadedUrl)
        assertTrue(Shadow.extract<ShadowWebView>(web).webViewClient is GameWebViewClient)
    }

    @Test fun aLinkTapOpensItInTheBrowser() = compose.openFeature("链接") {
        compose.waitText("全部链接")
        compose.onNodeWithText("帮助").performClick()
        // nextStartedActivity removes and returns the oldest activity intent started on the
        // application; the tap must have produced a VIEW intent for help.html under the server's
        // base URL.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("${TestServer.server.baseUrl}/app/file/pages/help.html", intent.dataString)
    }

    @Test fun aboutShowsTheSiteText() = compose.openFeature("关于") {
        compose.waitText("真寻语音包 测试服务器")
    }

    @Test fun supportShowsRepliesAndSponsorsAndTheEmptyText() = compose.openFeature("支持") {
        // Offline on a fresh cache the reply list is empty.
        System.setProperty("lxrj.server", "http://127.0.0.1:9")
        compose.waitText("还没有赞助留言，快来支持作者吧～")
        compose.onNodeWithText("✕").performClick()
        TestServer.start()
        compose.onNodeWithText("支持").performClick()
        compose.waitForIdle()
        compose.waitText("共 2 条")
        compose.onNodeWithText("寻宝：谢谢支持").assertExists()
        compose.onNodeWithText("赞助名单").performClick()
        compose.waitForIdle()   // each dialog is a window of its own
        compose.waitText("感谢以下小伙伴的赞助")
        compose.waitText("1 / 1")
    }
}

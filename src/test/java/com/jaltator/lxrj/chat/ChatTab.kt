package com.jaltator.lxrj.chat

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.compose.runtime.snapshots.ObserverHandle
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.jaltator.lxrj.MainActivity
import com.jaltator.lxrj.TestServer
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController

/**
 * Applies snapshot writes made outside composition from a plain main-looper handler. Compose's own
 * applier runs on AndroidUiDispatcher.Main, which can stay stalled in a Robolectric sandbox once an
 * earlier test ended with its message pending; the screens would then never get idle. Put it
 * before the compose rule.
 */
class SnapshotApplyRule : ExternalResource() {
    private var observer: ObserverHandle? = null

    override fun before() {
        Snapshot.sendApplyNotifications()
        val handler = Handler(Looper.getMainLooper())
        val posted = AtomicBoolean(false)
        observer = Snapshot.registerGlobalWriteObserver {
            if (posted.compareAndSet(false, true)) handler.post { posted.set(false); Snapshot.sendApplyNotifications() }
        }
    }

    override fun after() {
        observer?.dispose()
    }
}

/**
 * The compose rule for MainActivity's screens. Their coroutines run on a test dispatcher that
 * resumes them on the main thread, as the app's main dispatcher does (by default the rule resumes
 * them where a suspension ended, e.g. on an IO thread, where a Toast throws).
 */
@OptIn(ExperimentalCoroutinesApi::class, ExperimentalTestApi::class)
fun chatComposeRule() = createEmptyComposeRule(StandardTestDispatcher())

/**
 * Starts MainActivity, opens [tab] once the splash is over and runs [block] on it. The stand-in's
 * start announcement counts as dismissed with 不再提醒 earlier, so it covers no tab.
 */
fun ComposeTestRule.onTab(tab: String, block: (ActivityController<MainActivity>) -> Unit) {
    ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("app_pref", Context.MODE_PRIVATE)
        .edit().putStringSet("announce_dismissed", setOf("1")).commit()
    Robolectric.buildActivity(MainActivity::class.java).setup().use {
        waitForText(tab)
        onNodeWithText(tab).performClick()
        block(it)
    }
}

/** [onTab] 聊天; logs out after, closing the socket. */
fun ComposeTestRule.onChatTab(block: (ActivityController<MainActivity>) -> Unit) {
    try {
        onTab("聊天", block)
    } finally {
        TestServer.loggedOut()
    }
}

fun ComposeTestRule.waitForText(text: String, substring: Boolean = false) =
    waitUntil(10_000) { onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }

fun ComposeTestRule.waitForGone(text: String) =
    waitUntil(10_000) { onAllNodesWithText(text).fetchSemanticsNodes().isEmpty() }

fun ComposeTestRule.waitForDescription(text: String) =
    waitUntil(10_000) { onAllNodesWithContentDescription(text).fetchSemanticsNodes().isNotEmpty() }

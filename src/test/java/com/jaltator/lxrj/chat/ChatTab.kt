package com.jaltator.lxrj.chat

import android.os.Handler
import android.os.Looper
import androidx.compose.runtime.snapshots.Snapshot
import java.util.concurrent.atomic.AtomicBoolean
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.jaltator.lxrj.MainActivity
import org.robolectric.Robolectric

/**
 * Starts MainActivity, opens the 聊天 tab and runs [block] on it.
 *
 * Snapshot writes made outside composition are applied here from a plain main-looper handler:
 * Compose's own applier runs on AndroidUiDispatcher.Main, which can stay stalled in a Robolectric
 * sandbox once an earlier test ended with its message pending, and the screen never gets idle.
 */
fun ComposeTestRule.onChatTab(block: () -> Unit) {
    val handler = Handler(Looper.getMainLooper())
    val posted = AtomicBoolean(false)
    val observer = Snapshot.registerGlobalWriteObserver {
        if (posted.compareAndSet(false, true)) handler.post { posted.set(false); Snapshot.sendApplyNotifications() }
    }
    try {
        Robolectric.buildActivity(MainActivity::class.java).setup().use {
            onNodeWithText("聊天").performClick()
            block()
        }
    } finally {
        observer.dispose()
    }
}

fun ComposeTestRule.waitForText(text: String, substring: Boolean = false) =
    waitUntil(10_000) { onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }

fun ComposeTestRule.waitForGone(text: String) =
    waitUntil(10_000) { onAllNodesWithText(text).fetchSemanticsNodes().isEmpty() }

fun ComposeTestRule.waitForDescription(text: String) =
    waitUntil(10_000) { onAllNodesWithContentDescription(text).fetchSemanticsNodes().isNotEmpty() }

fun ComposeTestRule.dumpTexts() = println("TEXTS: " + onAllNodes(androidx.compose.ui.test.SemanticsMatcher("any") { true }, useUnmergedTree = true).fetchSemanticsNodes()
    .flatMap { (it.config.getOrNull(androidx.compose.ui.semantics.SemanticsProperties.Text).orEmpty() + listOfNotNull(it.config.getOrNull(androidx.compose.ui.semantics.SemanticsProperties.EditableText))).map { t -> t.text } })

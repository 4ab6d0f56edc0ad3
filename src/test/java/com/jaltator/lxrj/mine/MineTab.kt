package com.jaltator.lxrj.mine

import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.semantics.SemanticsActions
import com.jaltator.lxrj.MainActivity
import com.jaltator.lxrj.chat.onTab
import com.jaltator.lxrj.chat.waitForText
import com.jaltator.lxrj.data.ChatClient
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import android.os.Looper

/** Starts MainActivity, opens 我的 and runs [block] with the activity. */
fun ComposeTestRule.onMineTab(block: (MainActivity) -> Unit) = onTab("我的") { block(it.get()) }

/** 我的, then the profile sheet through the header (the logged-in user's name). */
fun ComposeTestRule.onProfileSheet(block: (MainActivity) -> Unit) = onMineTab {
    onNodeWithText(ChatClient.username).performClick()
    waitForText("个性签名")
    block(it)
}

/** Clicks the row with [text] by its click action (the bottom bar may cover its place on the small screen), then lets the dialog it opens show. */
fun ComposeTestRule.tapRow(text: String) {
    onNodeWithText(text).performSemanticsAction(SemanticsActions.OnClick)
    waitForIdle()
}

/** Waits for the latest toast to read [text] (after an idle pass, which also shows windows built anew). */
fun ComposeTestRule.waitForToast(text: String) {
    waitForIdle()
    waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); ShadowToast.getTextOfLatestToast() == text }
}

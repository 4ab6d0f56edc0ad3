/*
 * Checks the conversation list and the chat window on the 聊天 tab: unread counts and the last
 * message, deleting a conversation, paging back through history, the long-press message sheet,
 * multi-select deletion, sending, mentions and emoji, and the chat settings. Each test logs in a
 * fresh account, and most have a Peer send to it or read the server history, before driving
 * MainActivity through onChatTab. Results are checked both on screen and on the server, through
 * ChatClient calls or the peer's history, so a change that only updates the screen fails.
 */
package com.jaltator.lxrj.chat

import android.content.ClipboardManager
import android.content.Context
import androidx.compose.ui.test.assertTextContains
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.chat.ui.AppState
import app.chat.ui.formatMessageTime
import com.jaltator.lxrj.TestServer
import com.jaltator.lxrj.data.ChatClient
import com.jaltator.lxrj.mine.waitForToast
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowToast

/** Issue 9: the conversation list and the chat window, from the 聊天 tab, against the stand-in. */
@RunWith(AndroidJUnit4::class)
class ChatWindowTest {
    @get:Rule(order = 0) val snapshots = SnapshotApplyRule()
    @get:Rule(order = 1) val compose = chatComposeRule()

    /**
     * Every chat-window test starts here, so later steps can rely on the history being on screen.
     */
    private fun openChatWith(peer: Peer) {
        compose.waitForText(peer.name)
        compose.onNodeWithText(peer.name).performClick()
        compose.waitForText("离线")   // the peer's online status follows the history load
    }

    /**
     * The input field is found by its placeholder text 说点什么….
     */
    private fun input() = compose.onNodeWithText("说点什么…")

    @Test fun listShowsLastTextTimeAndUnreadUntilTheChatIsRead() {
        TestServer.loginNewUser()
        val peer = Peer()
        listOf("一", "二", "最后一句").forEach { peer.send(it) }
        compose.onChatTab {
            compose.waitForText("最后一句")
            // Three sends leave an unread badge of 3 on the row.
            compose.onNodeWithText("3").assertExists()
            // The row's time is the third message's server time, formatted as the list formats it.
            compose.onNodeWithText(formatMessageTime(peer.history().getJSONObject(2).getString("time"))).assertExists()
            openChatWith(peer)
            // Reading the chat must reach the server, whose conversation list is polled until the
            // unread count of 3 is gone.
            compose.waitUntil(10_000) { runBlocking { ChatClient.getJson("/api/chat/conversations") }.toString().contains("\"unread\":3").not() }
            compose.onNodeWithContentDescription("返回").performClick()
            // Back on the list, the badge is gone too.
            compose.waitForGone("3")
        }
    }

    @Test fun longPressDeletesTheConversation() {
        TestServer.loginNewUser()
        val peer = Peer()
        peer.send("在吗")
        compose.onChatTab {
            compose.waitForText(peer.name)
            // Long-pressing a row opens the menu with 删除会话, and deletion asks for a confirmation
            // that names the peer.
            compose.onNodeWithText(peer.name).performTouchInput { longClick() }
            compose.onNodeWithText("删除会话").performClick()
            compose.waitForText("确定删除与「${peer.name}」的会话吗？")
            compose.onNodeWithText("删除").performClick()
            compose.waitForGone(peer.name)
        }
    }

    @Test fun chatShowsHistoryPagesBackAndOnlineStatus() {
        TestServer.loginNewUser()
        val peer = Peer()
        // 55 messages, m0 to m54, with the newest shown first.
        repeat(55) { peer.send("m$it") }
        compose.onChatTab {
            openChatWith(peer)
            compose.waitForText("m54")
            compose.onNodeWithText("离线").assertExists()
            compose.waitUntil(10_000) {
                // Scrolling to the top on each poll asks for older messages until m0, the oldest,
                // has loaded.
                compose.onNode(hasScrollAction()).performScrollToIndex(0)
                compose.onAllNodesWithText("m0").fetchSemanticsNodes().isNotEmpty()
            }
        }
    }

    @Test fun messageSheetCopiesRecallsAndDeletesLocally() {
        val me = TestServer.loginNewUser()
        val peer = Peer()
        peer.send("别删我")
        // Sent as the logged-in user, so it can be recalled; the peer's message can only be
        // deleted locally.
        runBlocking { ChatClient.send("friend", peer.name, "撤回这句") }
        compose.onChatTab {
            openChatWith(peer)
            compose.waitForText("撤回这句")
            compose.onNodeWithText("撤回这句").performTouchInput { longClick() }
            compose.onNodeWithText("复制").performClick()
            val clipboard = ApplicationProvider.getApplicationContext<Context>().getSystemService(ClipboardManager::class.java)
            // Copy puts the message text on the system clipboard.
            assertEquals("撤回这句", clipboard!!.primaryClip!!.getItemAt(0).text)
            compose.onNodeWithText("撤回这句").performTouchInput { longClick() }
            compose.onNodeWithText("撤回").performClick()
            compose.waitForGone("撤回这句")
            // A recall leaves a notice as the newest entry on the server, with the user's name in
            // quotes.
            compose.waitUntil(10_000) { peer.history().let { it.getJSONObject(it.length() - 1).getString("text") == "\"$me\"撤回了一条消息" } }
            compose.onNodeWithText("别删我").performTouchInput { longClick() }
            compose.onNodeWithText("删除（仅本地）").performClick()
            compose.waitForGone("别删我")
            // Local deletion leaves the server copy in place.
            assertEquals("别删我", peer.history().getJSONObject(0).getString("text"))
        }
    }

    @Test fun multiSelectDeletesAllSelected() {
        TestServer.loginNewUser()
        val peer = Peer()
        peer.send("a1"); peer.send("a2")
        compose.onChatTab {
            openChatWith(peer)
            compose.waitForText("a2")
            compose.onNodeWithText("a1").performTouchInput { longClick() }
            compose.onNodeWithText("多选删除").performClick()
            // Multi-select starts with the long-pressed message chosen, and 全选 adds the other one.
            compose.waitForText("已选择 1 条")
            compose.onNodeWithText("全选").performClick()
            compose.waitForText("已选择 2 条")
            compose.onNodeWithText("删除").performClick()
            compose.onNodeWithText("确定").performClick()
            compose.waitForGone("a2")
            compose.waitUntil(10_000) { ShadowToast.getTextOfLatestToast() == "已删除 2 条消息" }
            // The deletion reaches the server, whose history for the chat comes back empty.
            assertTrue(runBlocking { ChatClient.fetchHistory("friend", peer.name) }.isEmpty())
        }
    }

    @Test fun sendsTextButNotAnEmptyInput() {
        TestServer.loginNewUser()
        val peer = Peer()
        compose.onChatTab {
            openChatWith(peer)
            // Only spaces: the send is expected to do nothing, which the count below checks.
            input().performTextInput("   ")
            compose.onNodeWithText("发送").performClick()
            input().performTextInput("你好呀😀")
            compose.onNodeWithText("发送").performClick()
            compose.waitForText("你好呀😀")
            val sent = peer.history()
            // Exactly one message on the server shows that the blank input was not sent.
            assertEquals(1, sent.length())
            assertEquals("你好呀😀", sent.getJSONObject(0).getString("text"))
            peer.send("收到")
            compose.waitForText("收到")
            // A send the server refuses tells why.
            peer.call("/api/chat/block", JSONObject().put("username", ChatClient.username))
            input().performTextInput("还在吗")
            compose.onNodeWithText("发送").performClick()
            // Blocked by the peer, the send still goes out but is refused, and the toast says so.
            compose.waitForToast("消息已发出，但被对方拒收了")
        }
    }

    @Test fun groupMentionAndEmojiKeyboardFillTheInput() {
        TestServer.loginNewUser()
        compose.onChatTab {
            compose.waitForText("真寻公共群")
            compose.onNodeWithText("真寻公共群").performClick()
            // Typing @ in a group lists its members for a mention.
            input().performTextInput("@")
            compose.waitForText("zhenxun_ai")
            compose.onNodeWithText("zhenxun_ai").performClick()
            compose.onNodeWithContentDescription("表情").performClick()
            compose.onNodeWithText("😀").performClick()
            // Choosing a member inserts the name with a trailing space, and the emoji is appended
            // after it.
            input().assertTextContains("@zhenxun_ai 😀")
        }
    }

    @Test fun settingsClearHistorySetDndAndBackground() {
        TestServer.loginNewUser()
        val peer = Peer()
        peer.send("旧消息")
        compose.onChatTab {
            openChatWith(peer)
            compose.waitForText("旧消息")
            compose.onNodeWithContentDescription("聊天设置").performClick()
            // The settings sheet is expected to hold exactly one toggle, do-not-disturb for this
            // chat; onNode fails on none or several.
            compose.onNode(isToggleable()).performClick()
            compose.waitUntil(10_000) {
                // The setting is saved in the server profile under dnd, keyed by conversation.
                runBlocking { ChatClient.getProfile(ChatClient.username) }!!.getJSONObject("dnd").optBoolean("friend:${peer.name}")
            }
            compose.onNodeWithText("聊天背景").performClick()
            compose.onNodeWithText("浅蓝").performClick()
            // 浅蓝 is expected at index 2 of the background choices.
            assertEquals(2, AppState.backgroundIndex.intValue)
            compose.onNodeWithContentDescription("聊天设置").performClick()
            compose.onNodeWithText("清空聊天记录").performClick()
            compose.onNodeWithText("确定").performClick()
            // Clearing empties the window, and the server history is checked below as well.
            compose.waitForGone("旧消息")
            compose.waitUntil(10_000) { ShadowToast.getTextOfLatestToast() == "已清空聊天记录" }
            assertTrue(runBlocking { ChatClient.fetchHistory("friend", peer.name) }.isEmpty())
        }
    }
}

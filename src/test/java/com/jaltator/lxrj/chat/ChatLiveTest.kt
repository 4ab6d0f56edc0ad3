/*
 * Covers chat traffic that arrives while the 聊天 tab is open: images sent and received, the AI
 * companion's streamed reply and its regeneration, and notifications for incoming messages. A Peer
 * on the test server sends, uploads and reads history from the other side, while the app's own
 * view is read from ChatClient.messages, keyed by conversation. The AI test swaps in a slower
 * server of its own and must restore the shared one afterwards, which TestServer.loggedOut does by
 * pointing lxrj.server back. Notification tests grant POST_NOTIFICATIONS and read the shadow
 * NotificationManager filtered to the chat channel.
 */
package com.jaltator.lxrj.chat

import android.Manifest
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.ContentValues
import android.os.Looper
import android.graphics.Bitmap
import android.graphics.Color
import android.provider.MediaStore
import android.util.Base64
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.jaltator.lxrj.TestServer
import com.jaltator.lxrj.data.ChatClient
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stub.StubServer
import java.io.ByteArrayOutputStream
import java.util.function.Supplier

/** Issue 9: images both ways, the AI companion's streamed reply, and notifications of live messages. */
@RunWith(AndroidJUnit4::class)
class ChatLiveTest {
    @get:Rule(order = 0) val snapshots = SnapshotApplyRule()
    @get:Rule(order = 1) val compose = chatComposeRule()
    private val app: Application = ApplicationProvider.getApplicationContext()

    /**
     * Conversations are keyed "friend:<name>"; a chat with no messages yet gives an empty list,
     * not null.
     */
    private fun messagesWith(name: String) = ChatClient.messages.value["friend:$name"].orEmpty()

    /**
     * Native graphics so the bitmap is really drawn and compressed into PNG bytes for both the
     * picker and the upload.
     */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test fun imagesGoBothWays() {
        TestServer.loginNewUser()
        val peer = Peer()
        // A 40×30 PNG filled red, used in both directions.
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        // The MediaStore row gives the picker an image to list, and the shadow resolver serves the
        // PNG bytes whenever that URI is opened.
        val picture = app.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply { put(MediaStore.Images.Media.MIME_TYPE, "image/png") })!!
        shadowOf(app.contentResolver).registerInputStreamSupplier(picture, Supplier { png.inputStream() })
        compose.onChatTab {
            compose.waitForText(peer.name)
            compose.onNodeWithText(peer.name).performClick()
            compose.onNodeWithContentDescription("发送图片").performClick()
            // Thumbnails load asynchronously, so the grid is polled until at least one 图片 node
            // exists.
            compose.waitUntil(10_000) { compose.onAllNodesWithContentDescription("图片").fetchSemanticsNodes().isNotEmpty() }
            compose.onAllNodesWithContentDescription("图片").onFirst().performClick()
            compose.onAllNodesWithText("发送").onLast().performClick()   // the preview's, over the input row's
            // Matched by type and sender, since an image message has no text to look for.
            compose.waitUntil(10_000) { messagesWith(peer.name).any { it.msgType == "image" && it.from == ChatClient.username } }
            // The server must hold the same message as the peer's newest history entry.
            assertEquals("image", peer.history().let { it.getJSONObject(it.length() - 1) }.getString("msgType"))

            // The peer uploads the same bytes as Base64 without line breaks, gets back a URL and
            // sends that URL as an image message.
            val url = peer.call("/api/chat/uploadImage", JSONObject().put("image", Base64.encodeToString(png, Base64.NO_WRAP))).getString("url")
            peer.send(url, "image")
            compose.waitUntil(10_000) { messagesWith(peer.name).any { it.msgType == "image" && it.from == peer.name } }
        }
    }

    @Test fun aiReplyStreamsInABubbleThenArrivesAndCanBeRegenerated() {
        TestServer.loggedOut()
        // A separate server built with aiStepMs = 250 slows the reply enough for its partial text
        // to be seen; TestServer.loginNewUser cannot be used, as it registers on the shared
        // server.
        val slow = StubServer(aiStepMs = 250).also { it.start() }
        System.setProperty("lxrj.server", slow.baseUrl)
        try {
            val name = "ai" + System.nanoTime() % 100_000_000
            // Registers on the slow server directly, reading that server's last code.
            runBlocking {
                ChatClient.sendVerifyCode("$name@test.example")
                ChatClient.register(name, "secret1", "$name@test.example", slow.lastCode("$name@test.example")!!)
            }
            ChatClient.saveAuth(app)
            compose.onChatTab {
                compose.waitForText("真寻")
                compose.onNodeWithText("真寻").performClick()
                compose.onNodeWithText("说点什么…").performTextInput("你好")
                compose.waitUntil(10_000) { ChatClient.wsConnected.value }   // the stream comes over the socket
                compose.onNodeWithText("发送").performClick()
                // The reply's start shows in the streaming bubble before the reply message exists.
                compose.waitUntil(10_000) {
                    // Both conditions at once: the partial text is on screen while no AI message
                    // exists yet, which shows it comes from the streaming bubble.
                    compose.onAllNodesWithText("你说「你好」", substring = true).fetchSemanticsNodes().isNotEmpty() &&
                        messagesWith("zhenxun_ai").none { it.from == "zhenxun_ai" }
                }
                compose.waitUntil(10_000) { messagesWith("zhenxun_ai").any { it.from == "zhenxun_ai" } }
                // The final text is read from the stored message and then waited for on screen.
                val reply = messagesWith("zhenxun_ai").first { it.from == "zhenxun_ai" }.text
                compose.waitForText(reply)
                compose.onNodeWithText(reply).performTouchInput { longClick() }
                compose.onNodeWithText("重新生成").performClick()
                // singleOrNull requires the regenerated reply to replace the first one rather than
                // add a second, and its text must contain 第2句话.
                compose.waitUntil(15_000) { messagesWith("zhenxun_ai").singleOrNull { it.from == "zhenxun_ai" }?.text?.contains("第2句话") == true }

                // Picks another model from the picker labelled with the current one, and the
                // choice is read back through the app context.
                compose.onNodeWithText("deepseek-v4.1-flash").performClick()
                compose.onNodeWithText("stub-echo").performClick()
                assertEquals("stub-echo", ChatClient.getAIModel(app))
            }
        } finally {
            // Shuts the slow server down; loggedOut then points lxrj.server back at the shared
            // server and clears the login.
            slow.shutdown()
            TestServer.loggedOut()
        }
    }

    @Test fun messageForAnotherChatRaisesOneNotificationThatOpensIt() {
        TestServer.loginNewUser()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // Only the chat channel is counted, so other notices, such as update ones, do not change
        // the counts.
        fun chatNotifications() = notifications.allNotifications.filter { it.channelId == "chat_messages_v4" }
        val peer = Peer()
        compose.onChatTab { activity ->
            compose.waitForText(peer.name)
            compose.waitUntil(10_000) { ChatClient.wsConnected.value }
            peer.send("通知我")
            // Posted from the socket's thread, first as text, then again with the sender's avatar.
            compose.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); chatNotifications().any { it.getLargeIcon() != null } }
            // single: the second post, with the avatar, replaces the text-only one instead of
            // adding another.
            val shown = chatNotifications().single()
            assertEquals("通知我", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
            // Hands the notification's saved intent to the running activity as a new intent, as a
            // tap would.
            activity.newIntent(shadowOf(shown.contentIntent).savedIntent)
            compose.waitForDescription("聊天设置")
            compose.waitForText("通知我")
            compose.waitUntil(10_000) { chatNotifications().isEmpty() }   // opening the chat clears it
            compose.waitForText("离线")   // the chat has loaded its history
            peer.send("正在看")
            compose.waitForText("正在看")
            // A message in the chat that is already open posts no notification.
            assertEquals(0, chatNotifications().size)
        }
    }

    @Test fun eachChatsNotificationOpensThatChat() {
        TestServer.loginNewUser()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        fun chatNotifications() = notifications.allNotifications.filter { it.channelId == "chat_messages_v4" }
        val peers = listOf(Peer("a"), Peer("b"))
        compose.onChatTab {
            compose.waitUntil(10_000) { ChatClient.wsConnected.value }
            // Each peer sends its own name, so each notification's text names its sender.
            peers.forEach { it.send(it.name) }
            compose.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); chatNotifications().size == 2 }
            for (shown in chatNotifications()) {
                val sender = shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString()
                // The open_chat_from extra must match the sender whose text the notification
                // shows.
                assertEquals(sender, shadowOf(shown.contentIntent).savedIntent.getStringExtra("open_chat_from"))
            }
        }
    }
}

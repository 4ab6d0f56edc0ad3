/*
 * Drives the chat tab's friends and groups screens in Compose UI tests under Robolectric, while
 * Peer accounts play the other users over HTTP. Each test logs in a fresh user with
 * TestServer.loginNewUser, prepares the peers (pending requests, a group one of them owns), then
 * works inside onChatTab. Inside it, click and scrollList reach items, and waitForText or
 * waitUntil lets network results arrive. After each UI step, the peers' own answers from the
 * server confirm that the step took effect. givePickerOneImage and Gallery together give the image
 * picker one PNG to read, so they are set up before the screen opens.
 */
package com.jaltator.lxrj.chat

import android.Manifest
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.jaltator.lxrj.TestServer
import com.jaltator.lxrj.data.ChatClient
import com.jaltator.lxrj.data.myGroupsRequest
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/** Issue 10: friends, requests and groups from the 聊天 header, each step seen by the other user. */
@RunWith(AndroidJUnit4::class)
class FriendsAndGroupsTest {
    /**
     * Order 0 makes this rule the outer one, so it is set up before the compose rule and torn down
     * after it.
     */
    @get:Rule(order = 0) val snapshots = SnapshotApplyRule()
    @get:Rule(order = 1) val compose = chatComposeRule()

    /**
     * Waits until the text shows, then clicks the first match so that several nodes with the same
     * text do not fail the lookup. It then waits for idle so the next step sees the click's
     * result.
     */
    private fun click(text: String) {
        compose.waitForText(text)
        compose.onAllNodesWithText(text).onFirst().performClick()
        compose.waitForIdle()
    }

    /** Scrolls the list that shows [anchor] to its item [index]. */
    private fun scrollList(anchor: String, index: Int) =
        compose.onNode(hasScrollToIndexAction() and hasAnyDescendant(hasText(anchor))).performScrollToIndex(index)

    /**
     * Puts each pair into a JSON body in order (a later duplicate key replaces an earlier one) and
     * POSTs it through Peer.call, returning the server's JSON answer.
     */
    private fun Peer.post(path: String, vararg fields: Pair<String, Any>) = call(path, JSONObject().apply { fields.forEach { put(it.first, it.second) } })

    /**
     * Two peers send requests before the page opens; one is declined and one accepted. A third
     * peer is found by search and added. A friend is then deleted by long press, and the declined
     * peer is expected under 好友推荐.
     */
    @Test fun friendsComeFromSearchAndRequestsAndGoByLongPress() {
        TestServer.loginNewUser()
        val found = Peer("s", befriend = false)
        // Both requests exist before the page loads, and accepted asks last, which is why it is
        // listed first.
        val declined = Peer("d", befriend = false).apply { post("/api/chat/request", "username" to ChatClient.username) }
        val accepted = Peer("a", befriend = false).apply { post("/api/chat/request", "username" to ChatClient.username) }
        compose.onChatTab {
            compose.onNodeWithContentDescription("好友").performClick()
            compose.waitForText(declined.name)
            compose.onAllNodesWithText("请求添加你为好友", substring = true).onFirst().assertExists()
            // 拒绝 the first card (newest first: accepted, then declined), 同意 the other
            compose.onAllNodesWithText("拒绝")[1].performClick()
            compose.waitForGone(declined.name)
            // JSONObject.toString writes no spaces, so the exact status substring can match the
            // declined peer's own request list.
            assertTrue(declined.call("/api/chat/requests").toString().contains("\"status\":\"rejected\""))
            click("同意")
            // Acceptance is read from the peer's side and polled for up to 10 s, because the
            // friend list changes only once the accept reaches the server.
            compose.waitUntil(10_000) { accepted.call("/api/chat/friends").toString().contains(ChatClient.username) }

            compose.onNodeWithText("用户名或邮箱").performTextInput(found.name)
            compose.onNodeWithContentDescription("搜索").performClick()
            click("添加")
            compose.waitForText("申请已发送")
            // The found peer accepts over HTTP, so it becomes a friend without any UI step.
            found.post("/api/chat/accept", "username" to ChatClient.username)
            // The search field now holds found.name; requiring an editable node keeps any list
            // entry with the same name from matching. The text is then replaced with a name
            // expected to have no account.
            compose.onNode(hasText(found.name) and hasSetTextAction()).performTextReplacement("nobody-here")
            compose.onNodeWithContentDescription("搜索").performClick()
            compose.waitForText("没有找到该用户")

            // back and in again: the page reloads on resume, with the new friend and 我发出的
            compose.onNodeWithContentDescription("返回").performClick()
            compose.onNodeWithContentDescription("好友").performClick()
            compose.waitForText("我发出的")
            // 已添加 is expected for the request sent to found, now that found has accepted it.
            compose.onNodeWithText("已添加").assertExists()
            // Scrolls to index 4 so the friend rows below come into composition; items that are
            // not composed cannot be found.
            scrollList("好友推荐", 4)
            compose.waitForText(accepted.name)
            // The long press is sent as a semantics action and opens the menu holding 删除好友.
            compose.onNodeWithText(accepted.name).performSemanticsAction(SemanticsActions.OnLongClick)
            click("删除好友")
            compose.waitForText("确定删除好友「${accepted.name}」吗？")
            click("删除")
            compose.waitForGone(accepted.name)
            // The peer's own friend list no longer names the user.
            assertFalse(accepted.call("/api/chat/friends").toString().contains(ChatClient.username))

            click("好友推荐")
            // Declined is no friend of the user, so the recommendations are expected to list it;
            // the check polls until its name has a node.
            compose.waitUntil(10_000) { compose.onAllNodesWithText(declined.name).fetchSemanticsNodes().isNotEmpty() }
        }
    }

    /**
     * Joins a peer's group by number and leaves it. It then creates a group and, as owner, edits
     * its notice, changes its avatar, makes the peer admin, kicks the peer and dissolves the
     * group, checking each step from the peer's side.
     */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)   // the picked image is decoded and re-encoded for real
    @Test fun groupIsCreatedJoinedManagedAndDissolved() {
        TestServer.loginNewUser()
        val peer = Peer("g", befriend = false)
        // The peer's new group number, read from data.id, is what the user types to join.
        val theirs = peer.post("/api/chat/createGroup", "name" to "他的群").getJSONObject("data").getInt("id")
        givePickerOneImage()
        compose.onChatTab {
            compose.onNodeWithContentDescription("群聊").performClick()
            compose.onNodeWithText("群号").performTextInput("abc")
            click("加入群")   // not a number: refused
            // No success text follows the non-numeric number.
            compose.onNodeWithText("已加入群聊").assertDoesNotExist()
            // The field is found by its current text abc and replaced with the real number.
            compose.onNodeWithText("abc").performTextReplacement("$theirs")
            click("加入群")
            compose.waitForText("已加入群聊")
            // Index 1 of the list holding the create/join section brings the joined groups into
            // view.
            scrollList("创建 / 加入群聊", 1)
            compose.waitForText("他的群")
            assertTrue(peer.call("/api/chat/groupMembers?groupId=$theirs").toString().contains(ChatClient.username))
            // a member leaves
            click("他的群")
            click("退出群聊")
            click("退出")
            // Waiting for 群名称 waits for the return to the groups page after leaving.
            compose.waitForText("群名称")
            compose.onNodeWithText("他的群").assertDoesNotExist()
            assertFalse(peer.call("/api/chat/groupMembers?groupId=$theirs").toString().contains(ChatClient.username))

            compose.onNodeWithText("群名称").performTextInput("我的群")
            click("创建群")
            compose.waitForText("创建成功", substring = true)
            // The new group's number is fetched by name so that the full success text, which
            // carries it, can be checked exactly; first() fails the test if no group is named 我的群.
            val id = runBlocking { ChatClient.myGroupsRequest() }.first { it.name == "我的群" }.id
            compose.waitForText("创建成功，群号：$id")
            // The peer joins over HTTP so that it appears in the member list used below.
            peer.post("/api/chat/joinGroup", "groupId" to id)
            scrollList("创建 / 加入群聊", 1)
            click("我的群")

            click("编辑")
            // onNode needs exactly one match, and the notice field is the only editable node at
            // this point.
            compose.onNode(hasSetTextAction()).performTextInput("周五聚会")
            click("保存")
            // optString yields an empty string while no notice is stored, so the loop keeps
            // polling until the saved text arrives.
            compose.waitUntil(10_000) { peer.call("/api/chat/groupAnnouncement?groupId=$id").optString("data") == "周五聚会" }
            compose.waitUntil(10_000) { ShadowToast.getTextOfLatestToast() == "公告已更新" }

            // Reads the avatar as the peer sees it. It turns the data array into a list of objects
            // and takes the one with this group's id; first() throws if the peer no longer lists
            // the group.
            val avatar = { peer.call("/api/chat/groups").getJSONArray("data").let { a -> (0 until a.length()).map { a.getJSONObject(it) } }
                .first { it.getInt("id") == id }.getString("avatar") }
            val before = avatar()
            click("更换群头像")
            // The picker's tiles carry the description 图片; Gallery's single row gives one tile.
            compose.waitForDescription("图片")
            compose.onAllNodes(hasContentDescription("图片")).onFirst().performClick()
            click("完成")
            // A changed avatar value in the peer's view shows that the upload was stored.
            compose.waitUntil(10_000) { avatar() != before }

            scrollList("群公告", 3)
            click(peer.name)
            click("设为管理员")
            // The exact pair of flags in the compact JSON means admin but not owner.
            compose.waitUntil(10_000) { peer.call("/api/chat/groupMembers?groupId=$id").toString().contains("\"isAdmin\":true,\"isOwner\":false") }
            compose.waitForText("管理员")
            click(peer.name)
            click("踢出群聊")
            compose.waitForText("确定要将 ${peer.name} 踢出群聊吗？")
            click("踢出")
            compose.waitForGone(peer.name)
            assertFalse(peer.call("/api/chat/groups").toString().contains("我的群"))

            // The peer joins again, so the last check shows that dissolving also removes the group
            // from a member's list.
            peer.post("/api/chat/joinGroup", "groupId" to id)
            // Scrolls the list that shows the owner's own name back to its first item before 解散群
            // is clicked.
            scrollList(ChatClient.username, 0)
            click("解散群")
            compose.waitForText("确定解散「我的群」吗？解散后所有消息将被删除，无法恢复")
            click("解散")
            compose.waitForGone("我的群")
            assertFalse(peer.call("/api/chat/groups").toString().contains("我的群"))
        }
    }

    /** Issue 18: the owner blocks a member from the group's member sheet; the stand-in then refuses that member's messages. */
    @Test fun ownerBlocksAMemberFromTheMemberSheet() {
        TestServer.loginNewUser()
        // With befriend left true, the peer is a friend, so its first message is accepted with
        // code 0.
        val peer = Peer("b")
        // The group is created through the client rather than the UI; !! fails the test if no id
        // comes back, and the id is turned into an Int for the join body.
        val id = runBlocking { ChatClient.createGroup("黑名单群") }!!
        peer.post("/api/chat/joinGroup", "groupId" to id.toInt())
        assertEquals(0, peer.send("在吗").getInt("code"))
        compose.onChatTab {
            compose.onNodeWithContentDescription("群聊").performClick()
            scrollList("创建 / 加入群聊", 1)
            click("黑名单群")
            // performScrollToIndex throws while no matching list is shown, so the scroll is
            // retried until the member list is there.
            compose.waitUntil(10_000) { runCatching { scrollList("群公告", 3) }.isSuccess }
            click(peer.name)
            click("加入黑名单")
            compose.waitForText("确定要将 ${peer.name} 加入黑名单吗？")
            click("确定")
            // The block is confirmed by the message the server returns to the blocked peer's send.
            compose.waitUntil(10_000) { peer.send("在吗").optString("msg") == "消息已发出，但被对方拒收了" }
            // Then waits until the sheet's 踢出群聊 option is gone.
            compose.waitForGone("踢出群聊")
        }
    }

    /** A gallery of one picture for the image picker, readable once the permission is granted. */
    private fun givePickerOneImage() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        // Both the newer image permission and the older storage one are granted, so the picker can
        // read whichever one the app checks.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE)
        // Registers Gallery under the MediaStore authority, so image queries get its one row.
        Robolectric.setupContentProvider(Gallery::class.java, MediaStore.AUTHORITY)
        // A 64×64 ARGB bitmap compressed to PNG; all that matters is that it decodes.
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        // The URI for id 1 matches Gallery's row, so opening it yields the PNG bytes; the supplier
        // makes a new stream on each open.
        shadowOf(app.contentResolver).registerInputStreamSupplier(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1)) { ByteArrayInputStream(png) }
    }

    /** MediaStore's images: one row. */
    class Gallery : ContentProvider() {
        override fun onCreate() = true
        /**
         * Every query returns the single row with _id 1, whatever its projection, selection or
         * order.
         */
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = MatrixCursor(arrayOf("_id")).apply { addRow(arrayOf(1L)) }
        override fun getType(uri: Uri): String? = null
        /**
         * Writes are not served: insert returns null, and delete and update report 0 rows.
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }
}

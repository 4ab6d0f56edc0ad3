/*
 * Exercises the rows of the profile sheet opened from 我的's header, one test per row, against the
 * test server. Each test logs in a new user, opens the sheet with onProfileSheet, acts through
 * tapRow and text fields, and waits for the resulting toast. Many tests then read the stored
 * profile through profile, or reopen the sheet, to see the change was kept. Tests that change
 * process-wide AppState reset it in finally blocks so that later tests start from defaults. Native
 * graphics mode lets bitmaps be drawn and decoded for real.
 */
package com.jaltator.lxrj.mine

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.pinch
import androidx.compose.ui.test.swipeRight
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.chat.ui.AppState
import com.jaltator.lxrj.TestServer
import com.jaltator.lxrj.chat.SnapshotApplyRule
import com.jaltator.lxrj.chat.chatComposeRule
import com.jaltator.lxrj.chat.waitForGone
import com.jaltator.lxrj.chat.waitForText
import com.jaltator.lxrj.data.ChatClient
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.net.URL

/** M5-M20: the profile sheet's rows, opened from 我的's header, against the stand-in. */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProfileSheetTest {
    @get:Rule(order = 0) val snapshots = SnapshotApplyRule()
    @get:Rule(order = 1) val compose = chatComposeRule()

    private val context: Context get() = ApplicationProvider.getApplicationContext()
    /**
     * Fetches a user's profile JSON; !! fails the test if the call returns null.
     */
    private fun profile(name: String) = runBlocking { ChatClient.getProfile(name) }!!

    /**
     * Picks a half-red, half-blue image, zooms and pans it in the crop editor, uploads it and
     * checks the stored JPEG.
     */
    @Test fun avatarIsPickedCroppedAndUploaded() {
        val name = TestServer.loginNewUser()
        val image = File(context.cacheDir, "pick.png")
        // Red on the left half, blue on the right.
        val picture = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
        for (x in 0 until 150) for (y in 0 until 200) picture.setPixel(x, y, Color.RED)
        image.outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        compose.onProfileSheet { activity ->
            compose.onNodeWithContentDescription("更换头像").performClick()
            // The avatar button starts a picker for a result; Robolectric records it, and its
            // intent is answered with the file URI as if a picture were chosen.
            val picker = shadowOf(activity).nextStartedActivityForResult
            shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))
            compose.waitForText("完成")
            // Zoomed in, the picture pans as far as its own left edge.
            val editor = compose.onAllNodes(isRoot()).onLast()
            // The fingers start 20 px apart around the centre and end 200 px apart, a tenfold
            // spread that zooms in.
            editor.performTouchInput { pinch(center - Offset(10f, 0f), center - Offset(100f, 0f), center + Offset(10f, 0f), center + Offset(100f, 0f)) }
            // Eight swipes right push the picture right until it stops, which keeps only its red
            // left part in the crop.
            repeat(8) { editor.performTouchInput { swipeRight() } }
            compose.onNodeWithText("完成").performClick()
            compose.waitForToast("头像更换成功")
        }
        val avatar = profile(name).optString("avatar")
        // The stored avatar is a URL ending in .jpg, which is then downloaded and decoded.
        assertTrue(avatar.endsWith(".jpg"))
        val uploaded = URL(avatar).readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size) }
        // The crop's rightmost middle pixel is red only if red fills the crop; a threshold of 200
        // leaves room for JPEG's lossy colours.
        assertTrue(Color.red(uploaded.getPixel(uploaded.width - 1, uploaded.height / 2)) > 200)
    }

    @Test fun nicknameAndSignatureAreSavedAndShownAgain() {
        val name = TestServer.loginNewUser()
        compose.onProfileSheet {
            compose.onNodeWithText("编辑资料").performClick()
            compose.onNodeWithText("昵称").performTextInput("小寻")
            compose.onNodeWithText("保存").performClick()
            compose.waitForToast("资料已更新")
            // The signature row is reached by its placeholder text.
            compose.tapRow("写点什么吧")
            // 个性签名 is also a row label, so hasSetTextAction picks the editable field.
            compose.onNode(hasText("个性签名") and hasSetTextAction()).performTextInput("今天也要开心")
            compose.onNodeWithText("保存").performClick()
            compose.waitForToast("签名已更新")
        }
        compose.onProfileSheet {
            compose.waitForText("小寻")
            compose.onNodeWithText("今天也要开心").assertExists()
        }
        // Both values are compared at once as a pair from the server's copy of the profile.
        assertEquals("小寻" to "今天也要开心", profile(name).let { it.optString("nickname") to it.optString("signature") })
    }

    @Test fun genderIsSetInEditProfileFromItsRow() {
        val name = TestServer.loginNewUser()
        compose.onProfileSheet {
            compose.tapRow("性别")
            // The 性别 row opens the edit-profile form; its 性别 field is found the same way as the
            // signature field.
            compose.onNode(hasText("性别") and hasSetTextAction()).performTextInput("女")
            compose.onNodeWithText("保存").performClick()
            compose.waitForToast("资料已更新")
        }
        assertEquals("女", profile(name).optString("gender"))
    }

    @Test fun usernameShorterThanTwoIsRefusedThenChanged() {
        TestServer.loginNewUser()
        // nanoTime mod 10^8 gives up to eight digits after n, a fresh name per run.
        val newName = "n" + System.nanoTime() % 100_000_000
        compose.onProfileSheet {
            compose.tapRow("用户名")
            // A single character is refused with 用户名格式不正确.
            compose.onNodeWithText("名字").performTextReplacement("x")
            compose.onNodeWithText("保存").performClick()
            compose.waitForToast("用户名格式不正确")
            compose.tapRow("用户名")
            compose.onNodeWithText("名字").performTextReplacement(newName)
            compose.onNodeWithText("保存").performClick()
            compose.waitForToast("用户名修改成功")
        }
        assertEquals(newName, ChatClient.username)
        // The sheet reopens showing the new name in the 用户名 row.
        compose.onProfileSheet { compose.onNode(hasText("用户名") and hasText(newName)).assertExists() }
    }

    @Test fun passwordChecksItsFieldsThenChanges() {
        val name = TestServer.loginNewUser()
        compose.onProfileSheet {
            compose.tapRow("修改密码")
            // An empty form is checked first and asks for the old password.
            compose.onNodeWithText("确定").performClick()
            compose.waitForToast("请输入原密码")
            compose.onNodeWithText("原密码").performTextInput("secret1")
            // 12345 has five characters, one short of the six the toast asks for.
            compose.onNodeWithText("新密码").performTextInput("12345")
            compose.onNodeWithText("确定").performClick()
            compose.waitForToast("新密码至少6位")
            compose.onNodeWithText("新密码").performTextReplacement("secret2")
            // The confirmation differs from the new password, which gives the mismatch toast.
            compose.onNodeWithText("确认新密码").performTextInput("secret3")
            compose.onNodeWithText("确定").performClick()
            compose.waitForToast("两次输入的新密码不一致")
            compose.onNodeWithText("确认新密码").performTextReplacement("secret2")
            compose.onNodeWithText("确定").performClick()
            compose.waitForToast("密码修改成功")
        }
        // Logging in with the new password succeeds, which is shown by a null result.
        assertNull(runBlocking { ChatClient.login(name, "secret2") })
    }

    @Test fun emailIsChangedWithTheSentCode() {
        // The address is built from the new user's name, so it is unused by others.
        val email = "new" + TestServer.loginNewUser() + "@test.example"
        compose.onProfileSheet {
            compose.tapRow("绑定邮箱")
            compose.onNodeWithText("新邮箱").performTextInput(email)
            compose.onNodeWithText("获取").performClick()
            compose.waitForToast("验证码已发送")
            compose.waitForGone("获取")   // the 60 s countdown runs
            // The code is read from the server's record for that address.
            compose.onNodeWithText("验证码").performTextInput(TestServer.server.lastCode(email)!!)
            compose.onNodeWithText("确定").performClick()
            compose.waitForToast("邮箱更换成功")
        }
        compose.onProfileSheet { compose.onNode(hasText("绑定邮箱") and hasText(email)).assertExists() }
    }

    @Test fun onlineStatusIsSet() {
        TestServer.loginNewUser()
        compose.onProfileSheet {
            compose.tapRow("在线状态")
            compose.onNodeWithText("忙碌").performClick()
            compose.waitForToast("状态已设为 忙碌")
            // A refused save shows the server's answer, not the status.
            ChatClient.token = "expired"
            compose.tapRow("在线状态")
            compose.onNodeWithText("离开").performClick()
            compose.waitForToast("登录已失效，请重新登录")
        }
    }

    @Test fun privacyChoiceIsConfirmed() {
        TestServer.loginNewUser()
        compose.onProfileSheet {
            compose.tapRow("隐私设置")
            compose.onNodeWithText("仅好友").performClick()
            compose.waitForToast("已设置为：仅好友")
            // The dialog's question text going away shows that the dialog closed after the choice.
            compose.waitForGone("谁可以通过邮箱搜到你")
        }
    }

    @Test fun globalDoNotDisturbIsStoredAndShownAgain() {
        val name = TestServer.loginNewUser()
        compose.onProfileSheet {
            compose.tapRow("全局免打扰")
            // Polls the stored profile until dnd.global:all is true; the opt calls keep a missing
            // value from throwing.
            compose.waitUntil(10_000) { profile(name).optJSONObject("dnd")?.optBoolean("global:all") == true }
        }
        compose.onProfileSheet {
            // The switch is the toggleable child of the row; assertIsOn throws until the loaded
            // state shows, so the check is retried.
            compose.waitUntil(10_000) { runCatching { compose.onNode(isToggleable() and hasParent(hasText("全局免打扰"))).assertIsOn() }.isSuccess }
        }
    }

    @Test fun darkModeAppliesAndIsKeptAcrossRestarts() {
        TestServer.loginNewUser()
        try {
            compose.onProfileSheet {
                compose.tapRow("深色模式")
                compose.onNodeWithText("深色").performClick()
                // The theme switches as soon as 深色 is chosen, before 确定.
                assertTrue(AppState.isDarkMode.value)
                compose.onNodeWithText("确定").performClick()
            }
            AppState.isDarkMode.value = false   // a new process starts light
            // Reopening MainActivity must load the saved choice back into AppState.
            compose.onMineTab { assertTrue(AppState.isDarkMode.value) }
        } finally {
            AppState.isDarkMode.value = false
        }
    }

    @Test fun fontSizeAppliesAndIsKeptAcrossRestarts() {
        TestServer.loginNewUser()
        try {
            compose.onProfileSheet {
                compose.tapRow("字体大小")
                compose.onNodeWithText("大").performClick()
                compose.waitForToast("字体已设为：大")
                // 大 maps to a uiScale of 1.15.
                assertEquals(1.15f, AppState.uiScale.floatValue)
            }
            AppState.uiScale.floatValue = 1f   // a new process starts at the standard size
            compose.onMineTab { assertEquals(1.15f, AppState.uiScale.floatValue) }
        } finally {
            AppState.uiScale.floatValue = 1f
        }
    }

    @Test fun anotherDeviceIsListedAndRemoved() {
        val name = TestServer.loginNewUser()
        runBlocking {
            // The current token and device id are kept so that the login as another device does
            // not replace this session.
            val (token, deviceId) = ChatClient.token to ChatClient.deviceId
            ChatClient.deviceId = "tablet-2"; ChatClient.deviceName = "旧平板"
            // Logging in as tablet-2, named 旧平板, makes the server record a second device.
            assertNull(ChatClient.login(name, "secret1"))
            ChatClient.token = token; ChatClient.deviceId = deviceId
        }
        compose.onProfileSheet {
            compose.tapRow("登录设备管理")
            compose.waitForText("旧平板")
            compose.onAllNodesWithText("移除")[1].performClick()   // listed in login order: this device, then the tablet
            // Polls the server until one device, this one, remains.
            compose.waitUntil(10_000) { runBlocking { ChatClient.getDevices() }.length() == 1 }
        }
        compose.onProfileSheet {
            compose.tapRow("登录设备管理")
            compose.waitForText("移除")
            compose.onNodeWithText("旧平板").assertDoesNotExist()
        }
    }

    @Test fun visitorsListWhoViewedTheProfile() {
        val host = TestServer.loginNewUser("h")
        // The guest logs in last, so the guest is the current user.
        val guest = TestServer.loginNewUser("g")
        runBlocking {
            // The guest views the host's profile, which is expected to count as a visit.
            ChatClient.getProfile(host)
            assertNull(ChatClient.login(host, "secret1"))
        }
        // Saves the host's session so MainActivity starts logged in as the host.
        ChatClient.saveAuth(context)
        compose.onProfileSheet {
            compose.tapRow("谁看过我")
            compose.waitForText(guest)
        }
    }

    @Test fun checkInRewardsOnceADay() {
        TestServer.loginNewUser()
        compose.onProfileSheet {
            compose.tapRow("每日签到")
            compose.waitForToast("签到成功 +10积分")
            // A second tap on the same day is refused with 今日已签到.
            compose.tapRow("每日签到")
            compose.waitForToast("今日已签到")
        }
    }

    @Test fun feedbackIsSubmitted() {
        TestServer.loginNewUser()
        compose.onProfileSheet {
            compose.tapRow("意见反馈")
            compose.onNodeWithText("反馈内容").performTextInput("希望加个夜间提醒")
            compose.onNodeWithText("提交").performClick()
            compose.waitForToast("反馈已提交，感谢！")
            // The content field going away shows that the feedback form closed.
            compose.waitForGone("反馈内容")
        }
    }

    @Test fun serverConnectionTestReportsTheServer() {
        TestServer.loginNewUser()
        compose.onProfileSheet {
            compose.tapRow("服务器连接测试")
            // A successful round trip to the server gives 服务器连接正常.
            compose.waitForToast("服务器连接正常")
        }
    }
}

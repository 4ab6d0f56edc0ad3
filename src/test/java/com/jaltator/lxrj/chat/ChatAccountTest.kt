/*
 * Drives login, registration, logout, account deletion and the terms dialog on the 聊天 tab of
 * MainActivity, with accounts created on TestServer. ChatClient is one object shared by all tests,
 * so each test starts from a fresh account or an explicit logout, and onChatTab logs out again
 * when done. Account names end in nanoTime digits, so repeated runs against the same server do not
 * collide.
 */
package com.jaltator.lxrj.chat

import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.jaltator.lxrj.TestServer
import com.jaltator.lxrj.data.ChatClient
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** Issue 8: log in, register, log out, delete the account and read the terms, from the 聊天 tab. */
@RunWith(AndroidJUnit4::class)
class ChatAccountTest {
    /**
     * Order 0 registers the snapshot write observer before the compose rule at order 1 starts its
     * screens.
     */
    @get:Rule(order = 0) val snapshots = SnapshotApplyRule()
    /**
     * Its test dispatcher resumes screen coroutines on the main thread, where the toasts checked
     * below can be shown.
     */
    @get:Rule(order = 1) val compose = chatComposeRule()

    /** A registered account, logged out again; returns its name (password "secret1"). */
    private fun account(): String = TestServer.loginNewUser("a").also { TestServer.loggedOut() }

    /**
     * The login button stays disabled until both fields are filled; a wrong password shows 密码错误,
     * and editing the field clears it.
     */
    @Test fun passwordLoginRefusesAWrongPasswordAndNeedsBothFields() {
        val name = account()
        compose.onChatTab {
            compose.onNodeWithText("登 录").assertIsNotEnabled()
            compose.onNodeWithText("账号").performTextInput(name)
            compose.onNodeWithText("登 录").assertIsNotEnabled()
            compose.onNodeWithText("密码").performTextInput("wrong1")
            compose.onNodeWithText("登 录").assertIsEnabled().performClick()
            compose.waitForText("密码错误")
            compose.onNodeWithText("密码").performTextReplacement("secret1")   // typing clears the message
            compose.waitForGone("密码错误")
            compose.onNodeWithText("登 录").performClick()
            // 消息 shows only once the login has gone through and the chat list is up.
            compose.waitForText("消息")
            assertEquals(name, ChatClient.username)
        }
    }

    @Test fun emailCodeLogin() {
        val name = account()
        val email = "$name@test.example"
        compose.onChatTab {
            compose.onNodeWithText("邮箱验证码").performClick()
            // The code button stays disabled until an address is typed.
            compose.onNodeWithText("获取验证码").assertIsNotEnabled()
            compose.onNodeWithText("邮箱").performTextInput(email)
            compose.onNodeWithText("获取验证码").performClick()
            compose.waitForGone("获取验证码")   // the 60 s countdown runs
            // The server keeps the last code issued for each address, so reading it back replaces
            // checking a mailbox.
            compose.onNodeWithText("验证码").performTextInput(TestServer.server.lastCode(email)!!)
            compose.onNodeWithText("登 录").performClick()
            compose.waitForText("消息")
            assertEquals(name, ChatClient.username)
        }
    }

    @Config(qualifiers = "h800dp")   // the four fields and the button on one screen
    @Test fun registerWithTheIssuedCodeLandsLoggedIn() {
        TestServer.loggedOut()
        // nanoTime modulo 100_000_000 keeps at most eight digits: 123456789012 gives r56789012.
        val name = "r" + System.nanoTime() % 100_000_000
        compose.onChatTab {
            compose.onNodeWithText("没有账号？去注册").performClick()
            compose.onNodeWithText("账号").performTextInput(name)
            compose.onNodeWithText("邮箱").performTextInput("$name@test.example")
            compose.onNodeWithText("密码").performTextInput("secret1")
            compose.onNodeWithText("获取验证码").performClick()
            // The code request runs in the background, so the code is typed only after the server
            // has recorded one.
            compose.waitUntil(10_000) { TestServer.server.lastCode("$name@test.example") != null }
            compose.onNodeWithText("验证码").performTextInput(TestServer.server.lastCode("$name@test.example")!!)
            compose.onNodeWithText("注册并登录").performClick()
            // Landing on the list with 真寻公共群 shows the registration also logged the account in.
            compose.waitForText("真寻公共群")
            assertEquals(name, ChatClient.username)
        }
    }

    @Test fun termsDialogShowsTheRules() {
        TestServer.loginNewUser()
        compose.onChatTab {
            compose.onNodeWithContentDescription("个人资料").performClick()
            compose.onNodeWithText("用户协议与隐私政策").performClick()
            compose.waitForText("4. 禁止发布违法违规内容，违者将被封禁账号。")
            compose.onNodeWithText("我知道了").performClick()
            compose.waitForGone("我知道了")
        }
    }

    @Test fun logoutReturnsToTheLoginForm() {
        TestServer.loginNewUser()
        compose.onChatTab {
            compose.onNodeWithContentDescription("个人资料").performClick()
            compose.onNodeWithText("退出登录").performClick()
            // Logging out asks for confirmation first.
            compose.onNodeWithText("确定").performClick()
            compose.waitForText("登 录")
            assertFalse(ChatClient.isLoggedIn())
        }
    }

    @Test fun deletedAccountCanNoLongerLogIn() {
        val name = TestServer.loginNewUser()
        compose.onChatTab {
            compose.onNodeWithContentDescription("个人资料").performClick()
            compose.onNodeWithText("注销账号").performClick()
            compose.onNodeWithText("确认注销").performClick()
            // Deleting the account drops back to the login form and confirms it with a toast.
            compose.waitForText("登 录")
            assertEquals("账号已注销", ShadowToast.getTextOfLatestToast())
        }
        // Runs after onChatTab has logged out; ChatClient.login returns null on success, as
        // TestServer's check calls rely on, so a non-null result is the refusal.
        assertNotNull(runBlocking { ChatClient.login(name, "secret1") })
    }
}

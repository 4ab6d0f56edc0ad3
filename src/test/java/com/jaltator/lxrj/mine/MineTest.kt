package com.jaltator.lxrj.mine

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.jaltator.lxrj.TestServer
import com.jaltator.lxrj.chat.waitForText
import com.jaltator.lxrj.data.ChatClient
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** M1: the 我的 tab's header and logout, from MainActivity against the stand-in. */
@RunWith(AndroidJUnit4::class)
class MineTest {
    @get:Rule val compose = createEmptyComposeRule()

    @Test fun headerLogsInOrOpensTheProfileSheetAndLogoutShowsTheLoginAgain() {
        TestServer.loggedOut()
        compose.onMineTab {
            listOf("历史记录", "真夕小馆", "支持我们", "相关链接", "关于").forEach { compose.onNodeWithText(it).assertExists() }
            compose.onNodeWithText("点击登录").performClick()
            compose.waitForText("登 录")
        }
        val name = TestServer.loginNewUser()
        compose.onProfileSheet { }
        compose.onMineTab {
            compose.tapRow("退出登录")
            compose.onNodeWithText("确定").performClick()
            compose.waitForText("点击登录")
            assertFalse(ChatClient.isLoggedIn())
        }
    }
}

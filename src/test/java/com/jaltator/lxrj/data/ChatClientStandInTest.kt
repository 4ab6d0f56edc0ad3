/*
 * Runs ChatClient through a whole session against the test server in one test. It requests a code,
 * registers with the code the server recorded and clears the saved session. It then checks that a
 * wrong password fails and the right one logs in. Finally it connects the WebSocket and sends a
 * friend message to zhenxun_ai, which must appear under friend:zhenxun_ai with the user as sender.
 */
package com.jaltator.lxrj.data

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.jaltator.lxrj.TestServer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** ChatClient against the stand-in: register and log in, then a sent message comes back over the WebSocket. */
@RunWith(AndroidJUnit4::class)
class ChatClientStandInTest {
    @Test fun loginThenSentMessageComesBackOverWebSocket() = runBlocking {
        TestServer.loggedOut()
        val server = TestServer.start()
        val email = "ws${System.nanoTime()}@test.example"
        assertNull(ChatClient.sendVerifyCode(email))
        val name = "ws" + System.nanoTime() % 1_000_000
        assertNull(ChatClient.register(name, "secret1", email, server.lastCode(email)!!))
        // Clearing auth makes the following logins start with no session.
        ChatClient.clearAuth(ApplicationProvider.getApplicationContext())
        // A non-null result is an error message; null means success.
        assertTrue(ChatClient.login(name, "wrong-pass") != null)
        assertNull(ChatClient.login(name, "secret1"))
        assertEquals(name, ChatClient.username)

        ChatClient.connect()
        waitFor { ChatClient.wsConnected.value }
        assertNull(ChatClient.send("friend", "zhenxun_ai", "你好呀"))
        waitFor { ChatClient.messages.value["friend:zhenxun_ai"].orEmpty().any { it.text == "你好呀" && it.from == name } }
        ChatClient.disconnect()
    }

    /**
     * Polls every 50 ms and fails with timed out once 10 s pass with the condition still false.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(50)
        }
    }
}

package com.jaltator.lxrj

import androidx.test.core.app.ApplicationProvider
import com.jaltator.lxrj.data.ChatClient
import kotlinx.coroutines.runBlocking
import stub.StubServer

/**
 * One stand-in server (stubs/server) for the whole test run; the `lxrj.server` setting points
 * every host of the app at it, as the README's start command does.
 */
object TestServer {
    val server: StubServer by lazy { StubServer().also { it.start() } }

    /** Robolectric may run test classes in several sandboxes, each with its own server: point the app at this one. */
    fun start(): StubServer = server.also { System.setProperty("lxrj.server", it.baseUrl) }

    /** ChatClient logged out, its socket closed (ChatClient is one object for the whole run). */
    fun loggedOut() {
        start()
        ChatClient.disconnect()
        ChatClient.loadAuth(ApplicationProvider.getApplicationContext())
        ChatClient.clearAuth(ApplicationProvider.getApplicationContext())
    }

    /** Registers a new account on the stand-in and saves its login, as the login form does; returns its name. */
    fun loginNewUser(prefix: String = "u"): String = runBlocking {
        loggedOut()
        val name = prefix + System.nanoTime() % 100_000_000
        val email = "$name@test.example"
        check(ChatClient.sendVerifyCode(email) == null)
        check(ChatClient.register(name, "secret1", email, server.lastCode(email)!!) == null)
        ChatClient.saveAuth(ApplicationProvider.getApplicationContext())
        name
    }
}

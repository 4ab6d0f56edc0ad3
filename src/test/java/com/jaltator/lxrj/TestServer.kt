package com.jaltator.lxrj

import stub.StubServer

/**
 * One stand-in server (stubs/server) for the whole test run; the `lxrj.server` setting points
 * every host of the app at it, as the README's start command does.
 */
object TestServer {
    val server: StubServer by lazy {
        StubServer().also { System.setProperty("lxrj.server", it.start()) }
    }

    fun start(): StubServer = server
}

package com.jaltator.lxrj.data

/**
 * Where the app's servers live. The system property `lxrj.server` (for example
 * `http://127.0.0.1:8080`) points every host at that one server, as the start command and the
 * tests do with the stand-in in stubs/; unset, each host keeps its own address.
 */
object Endpoints {
    fun host(name: String): String = System.getProperty("lxrj.server")?.takeIf { it.isNotBlank() } ?: "https://$name.example"
}

package com.jaltator.lxrj.chat

import com.jaltator.lxrj.TestServer
import com.jaltator.lxrj.data.ChatClient
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

/**
 * A second account on the stand-in, driven over raw HTTP (ChatClient is the app's one session);
 * unless [befriend] is false it becomes a friend of the user ChatClient is logged in as.
 */
class Peer(prefix: String = "p", befriend: Boolean = true) {
    val name = prefix + System.nanoTime() % 100_000_000
    private val http = OkHttpClient()
    private lateinit var token: String

    init {
        val email = "$name@test.example"
        call("/api/chat/sendVerifyCode", JSONObject().put("email", email))
        token = call("/api/chat/register", JSONObject().put("username", name).put("password", "secret1")
            .put("email", email).put("code", TestServer.server.lastCode(email))).getString("token")
        if (befriend) {
            check(runBlocking { ChatClient.sendRequest(name) } == null)
            call("/api/chat/accept", JSONObject().put("username", ChatClient.username))
        }
    }

    /** POSTs [body] (or GETs without one) and returns the answer's JSON. */
    fun call(path: String, body: JSONObject? = null): JSONObject {
        val request = Request.Builder().url(TestServer.server.baseUrl + "/app" + path)
            .apply { if (::token.isInitialized) header("Authorization", "Bearer $token") }
            .apply { if (body != null) post(body.toString().toRequestBody("application/json".toMediaType())) }.build()
        return http.newCall(request).execute().use { JSONObject(it.body!!.string()) }
    }

    fun send(text: String, msgType: String = "text", to: String = ChatClient.username) =
        call("/api/chat/send", JSONObject().put("type", "friend").put("target", to).put("text", text).put("msgType", msgType))

    /** This peer's view of its chat with ChatClient's user, oldest first. */
    fun history(): JSONArray = call("/api/chat/history?type=friend&target=${ChatClient.username}").getJSONArray("data")
}

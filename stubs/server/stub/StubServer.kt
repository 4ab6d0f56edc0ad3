/*
 * Stand-in for the app's servers (chat.example, api.example, materials.example and the file hosts
 * files/media/chat-server/voicepack/appstore/app-files.example), written for tests; not the
 * product's server. One okhttp3 MockWebServer on loopback serves every path under /app:
 * REST /app/api/…, WebSocket /app/chatws, files /app/file/<path> (HEAD and Range supported).
 *
 * Start it from a test (it is a test source root, see pom.xml execution add-stub-server; build with
 * `cd /work/wt-server && mvn -B -o test-compile`):
 *     val server = StubServer(); val base = server.start()   // "http://127.0.0.1:P"
 *     … point every host setting of the app at base …
 *     server.shutdown()
 * Verification codes are not mailed; read them with server.lastCode(email).
 */
package stub

import okhttp3.Headers
import okhttp3.HttpUrl
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.json.JSONObject
import java.net.InetAddress
import java.time.Clock

/** One request as seen by a handler: query, JSON body, and the caller (from the bearer token). */
internal class Call(val url: HttpUrl, val headers: Headers, val body: JSONObject, val session: Session?, val caller: User?) {
    val me: User get() = caller ?: fail("登录已失效，请重新登录", 401)
    fun q(name: String) = url.queryParameter(name) ?: ""
    fun str(name: String) = if (body.isNull(name)) "" else body.optString(name, "")
    fun int(name: String) = body.optInt(name, 0)
}

internal class Routes {
    val table = HashMap<String, Pair<Boolean, (Call) -> Any>>()
    fun get(path: String, auth: Boolean = true, h: (Call) -> Any) { table["GET $path"] = auth to h }
    fun post(path: String, auth: Boolean = true, h: (Call) -> Any) { table["POST $path"] = auth to h }
    fun delete(path: String, auth: Boolean = true, h: (Call) -> Any) { table["DELETE $path"] = auth to h }
}

/**
 * @param aiStepMs pause between the AI companion's streaming frames.
 * @param clock source of message times, check-in days and code expiry.
 */
class StubServer(aiStepMs: Long = 20, clock: Clock = Clock.systemDefaultZone()) {
    private val s = State(clock)
    private val server = MockWebServer()
    private val ai = AiCompanion(s, aiStepMs)
    private val content: Content
    private val routes = Routes()

    init {
        synchronized(s) {
            content = Content(s)
            seed()
            routes.contentRoutes(content)
            routes.chatRoutes(s, ai)
        }
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = handle(request)
        }
    }

    /** Starts on 127.0.0.1 (free port); returns the base URL, e.g. "http://127.0.0.1:41234". */
    fun start(): String {
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        val base = "http://127.0.0.1:${server.port}"
        synchronized(s) { s.base = base }
        return base
    }

    fun shutdown() {
        ai.shutdown()
        synchronized(s) { s.sockets.values.flatten().forEach { it.ws.close(1000, "server shutdown") }; s.sockets.clear() }
        server.shutdown()
    }

    val baseUrl: String get() = synchronized(s) { s.base }
    /** The last verification code generated for this e-mail (register, login or change-e-mail). */
    fun lastCode(email: String): String? = synchronized(s) { s.lastCodes[email.trim().lowercase()] }
    /** Crash logs uploaded by the app, oldest first. */
    fun crashLogs(): List<String> = synchronized(s) { content.crashLogs.toList() }
    /** Publishes a new announcement in the site config. */
    fun announce(id: String, text: String) { synchronized(s) { content.siteConfig.put("announceId", id).put("announceText", text) } }
    /** Shows or hides the category [name] in the categories list. */
    fun showCategory(name: String, show: Boolean) {
        synchronized(s) { for (i in 0 until content.categories.length()) content.categories.getJSONObject(i).takeIf { it.getString("name") == name }?.put("show", show) }
    }
    /** Open WebSocket connections of a user (0 when offline). */
    fun socketCount(username: String): Int = synchronized(s) { s.byName[username]?.let { s.sockets[it.uid]?.size } ?: 0 }
    /** Bytes served at /app/file/<path> (generated at start or uploaded), or null. */
    fun file(path: String): ByteArray? = synchronized(s) { s.files[path]?.bytes }

    private fun seed() {
        s.ai = s.createUser(AI_NAME, java.util.UUID.randomUUID().toString(), "")
        s.ai.nickname = "真寻"; s.ai.signature = "你的 AI 伙伴（测试服务器里的回声版）"
        val g = Group(s.nextGroup++, "真寻公共群", s.ai.uid, "avatar/g1.png")
        s.files[g.avatar] = StubFile(Gen.png(48, 48, Gen.colorOf(g.name)), "image/png")
        g.members += s.ai.uid; g.announcement = "欢迎来到公共群，请友善交流"
        s.groups[g.id] = g
    }

    private fun handle(req: RecordedRequest): MockResponse = try {
        synchronized(s) { route(req) }
    } catch (e: Fail) {
        json(e.http, JSONObject().put("code", if (e.http == 200) 1 else e.http).put("ok", false).put("msg", e.message))
    } catch (e: Exception) {
        json(500, JSONObject().put("code", 500).put("ok", false).put("msg", "服务器内部错误：$e"))
    }

    private fun route(req: RecordedRequest): MockResponse {
        val url = req.requestUrl ?: fail("bad request", 400)
        val method = req.method ?: "GET"
        val path = url.encodedPath
        if (!path.startsWith("/app/")) fail("接口不存在", 404)
        val sub = path.removePrefix("/app")
        val token = req.getHeader("Authorization")?.removePrefix("Bearer")?.trim().orEmpty()
        val session = s.sessions[token]
        val caller = session?.let { s.users[it.uid] }?.takeIf { !it.deleted }
        if (session != null && caller != null) { session.device.lastActive = s.now(); caller.lastSeen = s.millis() }
        if (sub == "/chatws") {
            if (caller == null) fail("登录已失效，请重新登录", 401)
            return MockResponse().withWebSocketUpgrade(SockListener(caller.uid, token))
        }
        if (sub.startsWith("/file/")) return serveFile(method, url.pathSegments.drop(2).joinToString("/"), req.getHeader("Range"))
        val (auth, handler) = routes.table["$method $sub"] ?: fail("接口不存在", 404)
        val text = req.body.readUtf8()
        val body = if (text.isBlank()) JSONObject() else try { JSONObject(text) } catch (_: Exception) { fail("请求格式错误", 400) }
        val call = Call(url, req.headers, body, session, caller)
        if (auth) call.me
        return json(200, handler(call))
    }

    private fun json(code: Int, body: Any) = MockResponse().setResponseCode(code)
        .setHeader("Content-Type", "application/json; charset=utf-8").setBody(body.toString())

    private fun serveFile(method: String, path: String, range: String?): MockResponse {
        val f = s.files[path] ?: fail("文件不存在", 404)
        val size = f.bytes.size
        val r = MockResponse().setHeader("Content-Type", f.mime).setHeader("Accept-Ranges", "bytes")
        if (method == "HEAD") return r.setHeader("Content-Length", size)   // headers only, no body
        if (method != "GET") fail("不支持的方法", 405)
        val m = range?.let { Regex("bytes=(\\d+)-(\\d*)").matchEntire(it.trim()) }
            ?: return r.setBody(Buffer().write(f.bytes))
        val start = m.groupValues[1].toLong()
        if (start >= size) return r.setResponseCode(416).setHeader("Content-Range", "bytes */$size")
        val end = (m.groupValues[2].toLongOrNull() ?: (size - 1L)).coerceAtMost(size - 1L)
        if (end < start) return r.setBody(Buffer().write(f.bytes))
        return r.setResponseCode(206).setHeader("Content-Range", "bytes $start-$end/$size")
            .setBody(Buffer().write(f.bytes, start.toInt(), (end - start + 1).toInt()))
    }

    /** One per accepted socket: sends authOk on open, answers {"type":"ping"} with pong. */
    private inner class SockListener(private val uid: Int, private val token: String) : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) = synchronized(s) {
            if (s.sessions[token]?.uid != uid) { webSocket.close(1000, "logged out"); return }
            s.sockets.getOrPut(uid) { mutableListOf() } += Sock(webSocket, token)
            s.users[uid]?.lastSeen = s.millis()
            webSocket.send("{\"type\":\"authOk\"}"); Unit
        }
        override fun onMessage(webSocket: WebSocket, text: String) {
            val type = try { JSONObject(text).optString("type") } catch (_: Exception) { "" }
            synchronized(s) { s.users[uid]?.lastSeen = s.millis() }
            if (type == "ping") webSocket.send("{\"type\":\"pong\"}")
        }
        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) { drop(webSocket); webSocket.close(1000, null) }
        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) = drop(webSocket)
        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) = drop(webSocket)
        private fun drop(ws: WebSocket) = synchronized(s) {
            s.sockets[uid]?.let { list -> list.removeAll { it.ws === ws }; if (list.isEmpty()) s.sockets.remove(uid) }
            s.users[uid]?.lastSeen = s.millis(); Unit
        }
    }
}

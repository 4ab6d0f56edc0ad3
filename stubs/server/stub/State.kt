/*
 * Stand-in for the app's servers (chat, api, materials and the file hosts), written for tests; not
 * the product's server. Start it from a test:  val base = StubServer().start()  // "http://127.0.0.1:P"
 * (compiled with the test sources: cd /work/wt-server && mvn -B -o test-compile).
 *
 * This file: the in-memory state (accounts, tokens, devices, messages, groups, moments, requests,
 * codes, files, open sockets) and the helpers that compute answers from it. JSON is org.json, which
 * comes from android-all on the test classpath (real implementation, also usable outside Robolectric).
 * Every access happens under synchronized(state).
 */
package stub

import okhttp3.WebSocket
import org.json.JSONArray
import org.json.JSONObject
import java.time.Clock
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.UUID

/** A business error: answered as {"code":1,"ok":false,"msg":…} (or the given HTTP status). */
internal class Fail(msg: String, val http: Int = 200) : Exception(msg)
internal fun fail(msg: String, http: Int = 200): Nothing = throw Fail(msg, http)

internal const val AI_NAME = "zhenxun_ai"
internal const val PUBLIC_GROUP = 1

internal class User(val uid: Int, var name: String, var password: String, var email: String) {
    var nickname = ""; var signature = ""; var gender = ""; var birthday = ""; var region = ""
    var avatar = ""                      // file path (relative) or absolute URL
    var points = 0; var streak = 0; var lastCheckin = ""   // yyyy-MM-dd of the last check-in
    var proactive = false; var lastSeen = 0L; var deleted = false
    val dnd = LinkedHashMap<String, Boolean>()             // "type:target" -> enabled
    val friends = LinkedHashSet<Int>(); val blocked = LinkedHashSet<Int>(); val notes = HashMap<Int, String>()
    val visitors = LinkedHashMap<Int, String>()            // visitor uid -> time, newest last
    val memories = ArrayList<Memory>()
    // per conversation key ("f:<uid>" / "g:<gid>"): read cursor, cleared-up-to cursor, listed while empty
    val lastRead = HashMap<String, Long>(); val clearedUpTo = HashMap<String, Long>()
    val opened = LinkedHashSet<String>(); val hidden = HashSet<Long>()
    val display get() = nickname.ifEmpty { name }
}

internal class Msg(val id: Long, val from: Int, val type: String, val target: Int, val text: String,
                   val msgType: String, val time: String) { var recalled = false }
internal class Group(val id: Int, var name: String, var owner: Int, var avatar: String) {
    val admins = LinkedHashSet<Int>(); val members = LinkedHashSet<Int>(); var announcement = ""
}
internal class Moment(val id: Int, val author: Int, val text: String, val image: String, val time: String) {
    val likes = LinkedHashSet<Int>(); val comments = ArrayList<Comment>()
}
internal class Comment(val id: Int, val uid: Int, val text: String, val time: String)
internal class Memory(val id: Long, val mtype: String, val content: String, var importance: Int,
                      var mentionCount: Int, var lastMentioned: String)
internal class FriendReq(val id: Long, val from: Int, val to: Int, var status: String, val time: String)
internal class Device(val id: Int, val uid: Int, val deviceId: String, var name: String, var lastActive: String) {
    val tokens = HashSet<String>()
}
internal class Session(val uid: Int, val device: Device)
internal class StubFile(val bytes: ByteArray, val mime: String)
internal class Sock(val ws: WebSocket, val token: String)

internal class State(val clock: Clock) {
    var base = ""
    val users = LinkedHashMap<Int, User>(); val byName = HashMap<String, User>()
    val sessions = HashMap<String, Session>(); val devices = ArrayList<Device>()
    val messages = ArrayList<Msg>()                       // ascending id
    val groups = LinkedHashMap<Int, Group>(); val moments = ArrayList<Moment>(); val requests = ArrayList<FriendReq>()
    val codes = HashMap<String, Pair<String, Long>>()     // "purpose|email" -> (code, expiry ms)
    val lastCodes = HashMap<String, String>()             // email -> last code sent
    val files = HashMap<String, StubFile>()               // path under /app/file/
    val sockets = HashMap<Int, MutableList<Sock>>()
    private var lastMsgId = 0L; private var nextUid = 1; var nextGroup = 1; var nextMoment = 1; var nextComment = 1
    var nextReq = 1L; var nextDevice = 1; var nextMemory = 1L; private var uploads = 0
    private val random = java.util.Random()
    lateinit var ai: User

    private val fmt = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
    fun now(): String = LocalDateTime.now(clock).format(fmt)
    fun today(): String = now().substring(0, 10)
    fun millis() = clock.millis()
    /** Message ids: monotonic and >= epoch ms, so they work both as id cursor and as ms timestamp. */
    fun newMsgId(): Long { lastMsgId = maxOf(lastMsgId + 1, millis()); return lastMsgId }
    fun maxMsgId() = lastMsgId
    fun abs(path: String) = if (path.isEmpty() || path.startsWith("http")) path else "$base/app/file/$path"

    // ---- accounts -------------------------------------------------------------------------------
    fun createUser(name: String, password: String, email: String): User {
        val u = User(nextUid++, name, password, email)
        u.avatar = "avatar/u${u.uid}.png"
        files[u.avatar] = StubFile(Gen.png(48, 48, Gen.colorOf(name)), "image/png")
        users[u.uid] = u; byName[name] = u
        return u
    }
    fun user(name: String): User = byName[name]?.takeIf { !it.deleted } ?: fail("用户不存在")
    fun byEmail(email: String): User? = users.values.firstOrNull { !it.deleted && it.email.isNotEmpty() && it.email == email }
    fun checkNewName(name: String) {
        if (name.isEmpty()) fail("用户名不能为空")
        if (name.length !in 2..20 || name.any { it.isWhitespace() || it == '@' || it == ':' }) fail("用户名格式不正确")
        if (byName[name]?.deleted == false) fail("用户名已存在")
    }
    fun normEmail(email: String): String {
        val e = email.trim().lowercase()
        if (!e.matches(Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))) fail("邮箱格式不正确")
        return e
    }
    fun sendCode(purpose: String, email: String) {
        val code = "%06d".format(random.nextInt(1_000_000))
        codes["$purpose|$email"] = code to millis() + 10 * 60_000
        lastCodes[email] = code
    }
    fun takeCode(purpose: String, email: String, code: String) {
        val e = codes["$purpose|$email"]
        if (code.isEmpty() || e == null || e.first != code.trim() || millis() > e.second) fail("验证码错误或已过期")
        codes.remove("$purpose|$email")
    }
    /** Issues a token for a new login and records the device. */
    fun login(u: User, deviceId: String, deviceName: String): JSONObject {
        val d = devices.firstOrNull { it.uid == u.uid && it.deviceId == deviceId }
            ?: Device(nextDevice++, u.uid, deviceId, deviceName.ifEmpty { "未知设备" }, now()).also { devices += it }
        if (deviceName.isNotEmpty()) d.name = deviceName
        d.lastActive = now()
        val token = UUID.randomUUID().toString().replace("-", "")
        d.tokens += token; sessions[token] = Session(u.uid, d); u.lastSeen = millis()
        val data = JSONObject().put("token", token).put("username", u.name).put("email", u.email).put("avatar", abs(u.avatar))
        return ok(data, "token" to token, "username" to u.name)
    }
    fun revoke(tokens: Collection<String>) {
        val set = tokens.toSet(); set.forEach { sessions.remove(it) }
        for (list in sockets.values) list.filter { it.token in set }.forEach { it.ws.close(1000, "logged out"); list.remove(it) }
    }
    fun deleteUser(u: User) {
        u.deleted = true; byName.remove(u.name)
        users.values.forEach { it.friends.remove(u.uid) }
        groups.values.filter { it.owner == u.uid && it.id != PUBLIC_GROUP }.forEach { groups.remove(it.id) }
        groups.values.forEach { it.members.remove(u.uid); it.admins.remove(u.uid) }
        moments.removeAll { it.author == u.uid }
        requests.removeAll { it.from == u.uid || it.to == u.uid }
        devices.filter { it.uid == u.uid }.forEach { revoke(it.tokens); devices.remove(it) }
        sockets.remove(u.uid)?.forEach { it.ws.close(1000, "account deleted") }
    }
    /** Stores a Base64 image (JPEG, PNG, GIF or WebP, told by its first bytes) under upload/<kind>/. */
    fun saveUpload(kind: String, base64: String): String {
        val b = try { java.util.Base64.getMimeDecoder().decode(base64.substringAfter("base64,")) }
                catch (_: IllegalArgumentException) { fail("图片数据无效") }
        fun at(i: Int, s: String) = b.size >= i + s.length && String(b, i, s.length, Charsets.ISO_8859_1) == s
        val ext = when {
            at(0, "\u00FF\u00D8") -> "jpg"; at(0, "\u0089PNG") -> "png"; at(0, "GIF8") -> "gif"
            at(0, "RIFF") && at(8, "WEBP") -> "webp"
            else -> fail("图片数据无效（只支持 JPEG/PNG/GIF/WebP）")
        }
        val path = "upload/$kind/${++uploads}.$ext"
        files[path] = StubFile(b, Gen.mime(path))
        return path
    }
    fun online(u: User) = u.uid == ai.uid || !sockets[u.uid].isNullOrEmpty()

    // ---- messages and conversations -------------------------------------------------------------
    fun convKey(u: User, m: Msg) = if (m.type == "group") "g:${m.target}" else "f:${if (m.from == u.uid) m.target else m.from}"
    fun canSee(u: User, m: Msg): Boolean {
        if (m.id in u.hidden) return false
        val inConv = if (m.type == "group") groups[m.target]?.members?.contains(u.uid) == true else m.from == u.uid || m.target == u.uid
        return inConv && m.id > (u.clearedUpTo[convKey(u, m)] ?: 0L)
    }
    /** Conversation key for the client's (type, target) pair; fails for unknown users/groups. */
    fun keyFor(me: User, type: String, target: String): String = when (type) {
        "friend" -> "f:" + user(target).uid
        "group" -> "g:" + memberGroup(me, target.toIntOrNull() ?: -1).id
        else -> fail("未知会话类型：$type")
    }
    fun store(from: User, type: String, target: Int, text: String, msgType: String): Msg {
        val m = Msg(newMsgId(), from.uid, type, target, text, msgType, now())
        messages += m
        from.lastRead[convKey(from, m)] = m.id
        val frame = JSONObject().put("type", "newMessage").put("data", msgJson(m))
        participants(m).forEach { push(it, frame) }
        return m
    }
    fun participants(m: Msg): Collection<Int> = if (m.type == "group") groups[m.target]?.members?.toList() ?: emptyList() else listOf(m.from, m.target).distinct()
    fun push(uid: Int, frame: JSONObject) { val t = frame.toString(); sockets[uid]?.forEach { it.ws.send(t) } }
    fun shownText(m: Msg) = if (m.recalled) "\"${users[m.from]!!.name}\"撤回了一条消息" else m.text
    fun msgJson(m: Msg): JSONObject {
        val f = users[m.from]!!
        return JSONObject().put("id", m.id).put("seqId", m.id).put("from", f.name).put("fromName", f.display)
            .put("avatar", abs(f.avatar)).put("type", m.type)
            .put("target", if (m.type == "group") m.target.toString() else users[m.target]!!.name)
            .put("text", shownText(m)).put("msgType", if (m.recalled) "system" else m.msgType).put("time", m.time)
    }
    fun conversations(u: User): JSONArray {
        val last = LinkedHashMap<String, Msg>(); val unread = HashMap<String, Int>()
        for (m in messages) if (canSee(u, m)) {
            val k = convKey(u, m); last[k] = m
            if (m.from != u.uid && m.id > (u.lastRead[k] ?: 0L)) unread.merge(k, 1, Int::plus)
        }
        val keys = (last.keys + u.opened).distinct().filter { k ->
            val id = k.substring(2).toInt()
            if (k[0] == 'g') groups[id]?.members?.contains(u.uid) == true else users[id]?.deleted == false
        }.sortedByDescending { last[it]?.id ?: 0L }
        return arr(keys.map { k ->
            val id = k.substring(2).toInt(); val m = last[k]
            val o = JSONObject().put("unread", unread[k] ?: 0)
                .put("lastText", m?.let { if (it.msgType == "image" && !it.recalled) "[图片]" else shownText(it) } ?: "")
                .put("lastTime", m?.time ?: "")
            if (k[0] == 'g') groups[id]!!.let { o.put("type", "group").put("target", id.toString()).put("name", it.name).put("avatar", abs(it.avatar)) }
            else users[id]!!.let { o.put("type", "friend").put("target", it.name).put("name", u.notes[id]?.ifEmpty { null } ?: it.display).put("avatar", abs(it.avatar)) }
            o
        })
    }

    // ---- groups, moments, requests --------------------------------------------------------------
    fun group(id: Int) = groups[id] ?: fail("群不存在")
    fun memberGroup(u: User, id: Int) = group(id).also { if (u.uid !in it.members) fail("你不在该群中") }
    fun isManager(g: Group, u: User) = g.owner == u.uid || u.uid in g.admins
    fun momentJson(m: Moment, viewer: User): JSONObject {
        val a = users[m.author]!!
        val media = m.image.split(',').map { it.trim() }.filter { it.isNotEmpty() }.map {
            JSONObject().put("kind", if (it.endsWith(".mp4")) "video" else "image").put("url", abs(it))
        }
        return JSONObject().put("id", m.id).put("uid", a.name).put("username", a.name).put("author_name", a.display)
            .put("avatar", abs(a.avatar)).put("created_at", m.time).put("content", m.text).put("text", m.text)
            .put("image", m.image).put("media", arr(media))
            .put("liked", viewer.uid in m.likes).put("like_count", m.likes.size)
            .put("likes", arr(m.likes.map { JSONObject().put("uid", users[it]!!.name) }))
            .put("comment_count", m.comments.size)
            .put("comments", arr(m.comments.map { c -> commentJson(m, c) }))
    }
    fun commentJson(m: Moment, c: Comment): JSONObject = users[c.uid]!!.let {
        JSONObject().put("id", c.id).put("momentId", m.id).put("uid", it.name).put("username", it.name)
            .put("author_name", it.display).put("text", c.text).put("content", c.text).put("created_at", c.time)
    }
    fun visibleMoment(me: User, id: Int) = moments.firstOrNull {
        it.id == id && (it.author == me.uid || (it.author in me.friends && it.author !in me.blocked))
    } ?: fail("动态不存在")
    fun makeFriends(a: User, b: User) {
        a.friends += b.uid; b.friends += a.uid
        a.opened += "f:${b.uid}"; b.opened += "f:${a.uid}"
    }
}

internal fun arr(items: Collection<Any?>) = JSONArray().also { a -> items.forEach { a.put(it) } }

/** The superset envelope: {"code":0,"ok":true,"msg":"ok","data":…} plus top-level copies. */
internal fun ok(data: Any? = null, vararg top: Pair<String, Any?>): JSONObject {
    val o = JSONObject().put("code", 0).put("ok", true).put("msg", "ok")
    if (data != null) o.put("data", data)
    top.forEach { (k, v) -> o.put(k, v) }
    return o
}

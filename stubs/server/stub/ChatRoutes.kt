/*
 * Stand-in for the app's servers, written for tests; not the product's server. Start it from a test:
 * val base = StubServer().start()  // "http://127.0.0.1:P"  (built by: mvn -B -o test-compile)
 *
 * This file: the chat endpoints as the members of object ChatClient (ChatClient.2.kt) call them:
 * paths, body fields and what each member reads. Every answer is computed from State.
 * Paths are relative to /app. Users are identified by the bearer token.
 */
package stub

import org.json.JSONArray
import org.json.JSONObject
import java.time.LocalDate

internal fun Routes.chatRoutes(s: State, ai: AiCompanion) {
    fun deviceOf(c: Call) = c.str("deviceId").ifEmpty { c.headers["X-Device-Id"].orEmpty() }.ifEmpty { "unknown" }
    fun ids(a: JSONArray?) = (0 until (a?.length() ?: 0)).mapNotNull { a!!.optString(it).toLongOrNull() }
    fun other(c: Call, field: String = "username") = s.user(c.str(field).trim()).also { if (it.uid == c.me.uid) fail("不能对自己操作") }

    // ---- accounts (no token) ---------------------------------------------------------------------
    post("/api/chat/register", auth = false) { c ->
        val name = c.str("username").trim(); val pw = c.str("password")
        s.checkNewName(name)
        if (pw.length < 6) fail("密码至少6位")
        val email = s.normEmail(c.str("email"))
        if (s.byEmail(email) != null) fail("该邮箱已注册")
        s.takeCode("register", email, c.str("code"))
        val u = s.createUser(name, pw, email)
        s.makeFriends(u, s.ai)
        s.groups[PUBLIC_GROUP]?.let { it.members += u.uid; u.opened += "g:${it.id}" }
        s.login(u, deviceOf(c), c.str("deviceName"))
    }
    post("/api/chat/login", auth = false) { c ->
        val name = c.str("username").trim()
        val u = s.byName[name]?.takeIf { !it.deleted } ?: (if ('@' in name) s.byEmail(name.lowercase()) else null) ?: fail("用户不存在")
        if (u.uid == s.ai.uid || u.password != c.str("password")) fail("密码错误")
        s.login(u, deviceOf(c), c.str("deviceName"))
    }
    post("/api/chat/loginByEmail", auth = false) { c ->
        val email = s.normEmail(c.str("email"))
        val u = s.byEmail(email) ?: fail("该邮箱未注册")
        s.takeCode("login", email, c.str("code"))
        s.login(u, deviceOf(c), c.str("deviceName"))
    }
    post("/api/chat/sendVerifyCode", auth = false) { c ->
        val email = s.normEmail(c.str("email"))
        if (s.byEmail(email) != null) fail("该邮箱已注册")
        s.sendCode("register", email); ok()
    }
    post("/api/chat/sendLoginCode", auth = false) { c ->
        val email = s.normEmail(c.str("email"))
        s.byEmail(email) ?: fail("该邮箱未注册")
        s.sendCode("login", email); ok()
    }
    // ping: /api/ping (ChatClient.pingServer) and /api/chat/ping (pingServerRequest)
    val ping: (Call) -> Any = { ok(JSONObject().put("serverTime", s.millis()).put("time", s.now()), "serverTime" to s.millis()) }
    get("/api/ping", auth = false, h = ping)
    get("/api/chat/ping", auth = false, h = ping)

    // ---- own account -----------------------------------------------------------------------------
    post("/api/chat/sendChangeEmailCode") { c ->
        val email = s.normEmail(c.str("email"))
        if (s.byEmail(email)?.let { it.uid != c.me.uid } == true) fail("该邮箱已被其他账号使用")
        s.sendCode("change", email); ok()
    }
    post("/api/chat/changeEmail") { c ->
        val email = s.normEmail(c.str("email"))
        if (s.byEmail(email)?.let { it.uid != c.me.uid } == true) fail("该邮箱已被其他账号使用")
        s.takeCode("change", email, c.str("code"))
        c.me.email = email; ok(JSONObject().put("email", email))
    }
    post("/api/chat/changePassword") { c ->
        if (c.str("oldPassword") != c.me.password) fail("原密码错误")
        if (c.str("newPassword").length < 6) fail("密码至少6位")
        c.me.password = c.str("newPassword"); ok()
    }
    // change username: /api/chat/changeUsername (ChatClient.changeUsername) and /api/change_username (changeUsername())
    val changeUsername: (Call) -> Any = { c ->
        val name = c.str("username").trim(); val me = c.me
        if (name == me.name) fail("新用户名与原用户名相同")
        s.checkNewName(name)
        s.byName.remove(me.name); me.name = name; s.byName[name] = me
        ok(JSONObject().put("username", name), "username" to name)
    }
    post("/api/chat/changeUsername", h = changeUsername)
    post("/api/change_username", h = changeUsername)
    delete("/api/account/delete") { c -> s.deleteUser(c.me); ok() }
    post("/api/chat/checkin") { c ->
        val me = c.me; val today = s.today()
        if (me.lastCheckin == today) fail("今日已签到")
        me.streak = if (me.lastCheckin == LocalDate.parse(today).minusDays(1).toString()) me.streak + 1 else 1
        val reward = 10 + 5 * minOf(me.streak - 1, 4)
        me.points += reward; me.lastCheckin = today
        ok(JSONObject().put("reward", reward).put("points", me.points).put("streak", me.streak), "reward" to reward)
    }
    get("/api/chat/profile") { c ->
        val me = c.me; val name = c.q("username")
        val u = if (name.isEmpty() || name == me.name) me else s.user(name)
        val o = JSONObject().put("username", u.name).put("nickname", u.nickname).put("avatar", s.abs(u.avatar))
            .put("signature", u.signature).put("gender", u.gender).put("birthday", u.birthday).put("region", u.region)
        if (u === me) o.put("email", u.email).put("points", u.points).put("checkedInToday", u.lastCheckin == s.today())
            .put("proactive", u.proactive).put("dnd", JSONObject(u.dnd.toMap()))
        else {
            u.visitors.remove(me.uid); u.visitors[me.uid] = s.now()
            o.put("isFriend", u.uid in me.friends).put("note", me.notes[u.uid] ?: "").put("online", s.online(u))
        }
        ok(o)
    }
    post("/api/chat/updateProfile") { c ->
        val me = c.me
        // every caller sends all five fields, "" for those it does not edit: an empty field stays as it was
        fun field(name: String, old: String) = c.str(name).ifEmpty { old }
        me.nickname = field("nickname", me.nickname); me.signature = field("signature", me.signature)
        me.gender = field("gender", me.gender); me.birthday = field("birthday", me.birthday); me.region = field("region", me.region); ok()
    }
    post("/api/chat/uploadAvatar") { c ->
        val me = c.me
        me.avatar = s.saveUpload("avatar", c.str("image"))
        val url = s.abs(me.avatar)
        ok(JSONObject().put("url", url), "url" to url)
    }
    post("/api/chat/uploadImage") { c ->
        c.me
        val url = s.abs(s.saveUpload("image", c.str("image")))
        ok(JSONObject().put("url", url), "url" to url)
    }
    get("/api/chat/devices") { c ->
        ok(arr(s.devices.filter { it.uid == c.me.uid }.map {
            JSONObject().put("id", it.id).put("device", it.name).put("deviceId", it.deviceId)
                .put("last_active", it.lastActive).put("current", it === c.session?.device)
        }))
    }
    post("/api/chat/deleteDevice") { c ->
        val d = s.devices.firstOrNull { it.uid == c.me.uid && it.id.toString() == c.str("deviceId") } ?: fail("设备不存在")
        s.devices.remove(d); s.revoke(d.tokens); ok()
    }
    post("/api/chat/dnd") { c -> c.me.dnd["${c.str("type")}:${c.str("target")}"] = c.body.optBoolean("enabled"); ok() }
    get("/api/chat/memories") { c ->
        ok(arr(c.me.memories.sortedWith(compareByDescending<Memory> { it.importance }.thenByDescending { it.lastMentioned }).map {
            JSONObject().put("id", it.id).put("mtype", it.mtype).put("content", it.content).put("importance", it.importance)
                .put("mentionCount", it.mentionCount).put("lastMentioned", it.lastMentioned)
        }))
    }
    post("/api/chat/deleteMemory") { c ->
        if (!c.me.memories.removeIf { it.id == c.body.optLong("id") }) fail("记忆不存在"); ok()
    }
    post("/api/chat/clearMemories") { c -> val n = c.me.memories.size; c.me.memories.clear(); ok(JSONObject().put("cleared", n)) }
    get("/api/chat/proactive") { c -> ok(JSONObject().put("enabled", c.me.proactive)) }
    post("/api/chat/proactive") { c -> c.me.proactive = c.body.optBoolean("enabled"); ok(JSONObject().put("enabled", c.me.proactive)) }

    // ---- people ----------------------------------------------------------------------------------
    get("/api/chat/friends") { c ->
        val me = c.me
        ok(arr(me.friends.mapNotNull { s.users[it] }.filter { !it.deleted }.sortedBy { it.name }.map { f ->
            val last = s.messages.lastOrNull { s.canSee(me, it) && it.type == "friend" && s.convKey(me, it) == "f:${f.uid}" }
            JSONObject().put("username", f.name).put("nickname", f.nickname).put("note", me.notes[f.uid] ?: "")
                .put("avatar", s.abs(f.avatar)).put("lastText", last?.let { s.shownText(it) } ?: "").put("online", s.online(f))
        }))
    }
    get("/api/chat/search") { c ->
        val q = c.q("q").trim(); val me = c.me
        if (q.isEmpty()) return@get ok(JSONArray())
        ok(arr(s.users.values.filter {
            !it.deleted && it.uid != me.uid && (it.name.contains(q, true) || it.nickname.contains(q, true) || it.email.equals(q, true))
        }.take(20).map { JSONObject().put("username", it.name).put("nickname", it.nickname).put("avatar", s.abs(it.avatar)).put("email", it.email) }))
    }
    get("/api/chat/recommend") { c ->
        val me = c.me
        ok(arr(s.users.values.filter {
            !it.deleted && it.uid != me.uid && it.uid != s.ai.uid && it.uid !in me.friends && it.uid !in me.blocked && me.uid !in it.blocked
        }.sortedByDescending { it.uid }.take(10).map {
            JSONObject().put("username", it.name).put("avatar", s.abs(it.avatar)).put("bio", it.signature.ifEmpty { "这个人很懒，什么都没写" })
        }))
    }
    get("/api/chat/visitors") { c ->
        ok(arr(c.me.visitors.entries.reversed().mapNotNull { (uid, time) ->
            s.users[uid]?.takeIf { !it.deleted }?.let { JSONObject().put("visitor", it.name).put("avatar", s.abs(it.avatar)).put("created_at", time) }
        }))
    }
    get("/api/chat/online") { c ->
        c.me; val u = s.user(c.q("username")); val on = s.online(u)
        val minutes = if (on || u.lastSeen == 0L) 0L else (s.millis() - u.lastSeen) / 60_000
        ok(JSONObject().put("online", on).put("offlineMinutes", minutes).put("lastSeen", u.lastSeen))
    }
    get("/api/chat/requests") { c ->
        val me = c.me
        ok(arr(s.requests.filter { it.from == me.uid || it.to == me.uid }.sortedByDescending { it.id }.map { r ->
            val peer = s.users[if (r.from == me.uid) r.to else r.from]!!
            JSONObject().put("id", r.id).put("from", s.users[r.from]!!.name).put("to", s.users[r.to]!!.name)
                .put("status", r.status).put("time", r.time).put("avatar", s.abs(peer.avatar))
                .put("direction", if (r.from == me.uid) "out" else "in")
        }))
    }
    val sendRequest: (Call) -> Any = { c ->
        val me = c.me; val to = other(c)
        when {
            to.uid in me.friends -> fail("你们已经是好友了")
            me.uid in to.blocked -> fail("对方拒绝添加好友")
            s.requests.any { it.from == me.uid && it.to == to.uid && it.status == "pending" } -> fail("已发送过好友申请，请等待对方处理")
        }
        val back = s.requests.firstOrNull { it.from == to.uid && it.to == me.uid && it.status == "pending" }
        val r = back ?: FriendReq(s.nextReq++, me.uid, to.uid, "pending", s.now()).also { s.requests += it }
        // the AI companion accepts at once; a crossing request from the other side is accepted too
        if (back != null || to.uid == s.ai.uid) { r.status = "accepted"; s.makeFriends(me, to) }
        ok(JSONObject().put("id", r.id).put("status", r.status))
    }
    post("/api/chat/request", h = sendRequest)
    post("/api/chat/friendRequest", h = sendRequest)
    fun answerRequest(c: Call, accept: Boolean): JSONObject {
        val me = c.me; val from = s.user(c.str("username").trim())
        val r = s.requests.firstOrNull { it.from == from.uid && it.to == me.uid && it.status == "pending" } ?: fail("没有该好友申请")
        r.status = if (accept) "accepted" else "rejected"
        if (accept) s.makeFriends(me, from)
        return ok(JSONObject().put("id", r.id).put("status", r.status))
    }
    post("/api/chat/accept") { c -> answerRequest(c, true) }
    post("/api/chat/reject") { c -> answerRequest(c, false) }
    post("/api/chat/deleteFriend") { c ->
        val me = c.me; val f = other(c)
        if (f.uid !in me.friends) fail("对方不是你的好友")
        me.friends -= f.uid; f.friends -= me.uid; ok()
    }
    post("/api/chat/block") { c -> c.me.blocked += other(c).uid; ok() }
    post("/api/chat/note") { c ->
        val u = other(c); val note = c.str("note").trim()
        if (note.isEmpty()) c.me.notes.remove(u.uid) else c.me.notes[u.uid] = note; ok()
    }

    // ---- messages --------------------------------------------------------------------------------
    get("/api/chat/conversations") { c -> ok(s.conversations(c.me)) }
    post("/api/chat/read") { c -> c.me.lastRead[s.keyFor(c.me, c.str("type"), c.str("target"))] = s.maxMsgId(); ok() }
    post("/api/chat/send") { c ->
        val me = c.me; val type = c.str("type"); val text = c.str("text"); val msgType = c.str("msgType").ifEmpty { "text" }
        if (text.isBlank()) fail("消息不能为空")
        if (msgType != "text" && msgType != "image") fail("不支持的消息类型：$msgType")
        val m = when (type) {
            "friend" -> {
                val to = s.user(c.str("target"))
                if (to.uid == me.uid) fail("不能给自己发消息")
                if (to.uid !in me.friends) fail("对方不是你的好友")
                if (me.uid in to.blocked) fail("消息已发出，但被对方拒收了")
                s.store(me, "friend", to.uid, text, msgType).also { if (to.uid == s.ai.uid) ai.answer(me, it) }
            }
            "group" -> s.store(me, "group", s.memberGroup(me, c.str("target").toIntOrNull() ?: -1).id, text, msgType)
            else -> fail("未知会话类型：$type")
        }
        ok(s.msgJson(m))
    }
    get("/api/chat/history") { c ->
        val me = c.me; val key = s.keyFor(me, c.q("type"), c.q("target")); val before = c.q("before").toLongOrNull() ?: 0L
        ok(arr(s.messages.filter { (before <= 0 || it.id < before) && s.canSee(me, it) && s.convKey(me, it) == key }
            .takeLast(50).map(s::msgJson)))
    }
    get("/api/chat/poll") { c ->
        val me = c.me; val since = c.q("since").toLongOrNull() ?: 0L
        ok(arr(s.messages.filter { it.id > since && s.canSee(me, it) }.take(200).map(s::msgJson)), "serverTime" to s.millis())
    }
    post("/api/chat/deleteMessage") { c ->
        val me = c.me; val id = c.body.optLong("id")
        val m = s.messages.firstOrNull { it.id == id && s.canSee(me, it) } ?: fail("消息不存在")
        me.hidden += id
        if (m.from == me.uid && !m.recalled) {          // the sender's delete recalls it for everybody else
            m.recalled = true
            val f = JSONObject().put("type", "messageRecalled").put("messageId", id)
            s.participants(m).filter { it != me.uid }.forEach { s.push(it, f) }
        }
        s.push(me.uid, JSONObject().put("type", "deleteMessages").put("messageIds", arr(listOf(id))))
        ok(JSONObject().put("id", id).put("recalled", m.recalled && m.from == me.uid))
    }
    post("/api/chat/deleteMessages") { c ->
        val me = c.me
        val gone = ids(c.body.optJSONArray("ids")).filter { id -> s.messages.any { it.id == id && s.canSee(me, it) } }
        me.hidden += gone
        if (gone.isNotEmpty()) s.push(me.uid, JSONObject().put("type", "deleteMessages").put("messageIds", arr(gone)))
        ok(JSONObject().put("deleted", gone.size))
    }
    post("/api/chat/deleteConversation") { c ->
        val me = c.me; val key = s.keyFor(me, c.str("type"), c.str("target"))
        me.clearedUpTo[key] = s.maxMsgId(); me.lastRead[key] = s.maxMsgId(); me.opened -= key; ok()
    }
    post("/api/chat/clearHistory") { c ->
        val me = c.me; val k = c.str("key")
        val key = s.keyFor(me, k.substringBefore(':', ""), k.substringAfter(':', ""))
        me.clearedUpTo[key] = s.maxMsgId(); me.lastRead[key] = s.maxMsgId(); me.opened += key; ok()
    }

    // ---- groups ----------------------------------------------------------------------------------
    get("/api/chat/groups") { c ->
        val me = c.me
        ok(arr(s.groups.values.filter { me.uid in it.members }.map { g ->
            JSONObject().put("id", g.id).put("name", g.name).put("owner", s.users[g.owner]!!.name).put("members", g.members.size)
                .put("avatar", s.abs(g.avatar)).put("role", if (g.owner == me.uid) "owner" else if (me.uid in g.admins) "admin" else "member")
        }))
    }
    post("/api/chat/createGroup") { c ->
        val me = c.me; val name = c.str("name").trim()
        if (name.isEmpty() || name.length > 30) fail("群名称不能为空且不超过30字")
        val g = Group(s.nextGroup++, name, me.uid, "avatar/g${s.nextGroup - 1}.png")
        s.files[g.avatar] = StubFile(Gen.png(48, 48, Gen.colorOf(name)), "image/png")
        g.members += me.uid; s.groups[g.id] = g; me.opened += "g:${g.id}"
        ok(JSONObject().put("id", g.id).put("name", g.name), "id" to g.id, "groupId" to g.id)
    }
    post("/api/chat/joinGroup") { c ->
        val me = c.me; val g = s.group(c.int("groupId"))
        if (me.uid in g.members) fail("你已在该群中")
        g.members += me.uid; me.opened += "g:${g.id}"; ok(JSONObject().put("id", g.id).put("name", g.name))
    }
    post("/api/chat/leaveGroup") { c ->
        val me = c.me; val g = s.memberGroup(me, c.int("groupId"))
        if (g.id == PUBLIC_GROUP) fail("公共群不能退出")
        if (g.owner == me.uid) fail("群主不能退出，请解散群聊")
        g.members -= me.uid; g.admins -= me.uid; ok()
    }
    post("/api/chat/dissolveGroup") { c ->
        val g = s.memberGroup(c.me, c.int("groupId"))
        if (g.owner != c.me.uid) fail("只有群主可以解散群聊")
        s.groups.remove(g.id); ok()
    }
    get("/api/chat/groupMembers") { c ->
        val g = s.memberGroup(c.me, c.q("groupId").toIntOrNull() ?: -1)
        ok(arr(g.members.map { s.users[it]!! }.map { u ->
            JSONObject().put("username", u.name).put("nickname", u.nickname).put("avatar", s.abs(u.avatar))
                .put("isAdmin", s.isManager(g, u)).put("isOwner", g.owner == u.uid)
                .put("role", if (g.owner == u.uid) "owner" else if (u.uid in g.admins) "admin" else "member")
        }))
    }
    post("/api/chat/kickMember") { c ->
        val me = c.me; val g = s.memberGroup(me, c.int("groupId")); val u = s.user(c.str("username"))
        if (!s.isManager(g, me)) fail("只有群主或管理员可以移除成员")
        if (u.uid !in g.members) fail("该用户不在群中")
        if (u.uid == me.uid || u.uid == g.owner || (u.uid in g.admins && g.owner != me.uid)) fail("无权移除该成员")
        g.members -= u.uid; g.admins -= u.uid; ok()
    }
    fun adminChange(c: Call, add: Boolean): JSONObject {
        val g = s.memberGroup(c.me, c.int("groupId")); val u = s.user(c.str("username"))
        if (g.owner != c.me.uid) fail("只有群主可以设置管理员")
        if (u.uid !in g.members || u.uid == g.owner) fail("该用户不能设为管理员")
        if (add) g.admins += u.uid else g.admins -= u.uid
        return ok()
    }
    post("/api/chat/setGroupAdmin") { c -> adminChange(c, true) }
    post("/api/chat/removeGroupAdmin") { c -> adminChange(c, false) }
    get("/api/chat/groupAnnouncement") { c -> ok(s.memberGroup(c.me, c.q("groupId").toIntOrNull() ?: -1).announcement) }
    post("/api/chat/groupAnnouncement") { c ->
        val g = s.memberGroup(c.me, c.int("groupId"))
        if (!s.isManager(g, c.me)) fail("只有群主或管理员可以修改公告")
        g.announcement = c.str("text"); ok(g.announcement)
    }
    post("/api/chat/groupAvatar") { c ->
        val g = s.memberGroup(c.me, c.int("groupId"))
        if (!s.isManager(g, c.me)) fail("只有群主或管理员可以修改群头像")
        g.avatar = s.saveUpload("group", c.str("image"))
        val url = s.abs(g.avatar)
        ok(JSONObject().put("url", url), "url" to url)
    }

    // ---- moments ---------------------------------------------------------------------------------
    get("/api/chat/moments") { c ->
        val me = c.me
        ok(arr(s.moments.filter { it.author == me.uid || (it.author in me.friends && it.author !in me.blocked) }
            .sortedByDescending { it.id }.map { s.momentJson(it, me) }))
    }
    post("/api/chat/postMoment") { c ->
        val text = c.str("text"); val image = c.str("image").trim()
        if (text.isBlank() && image.isEmpty()) fail("内容不能为空")
        val m = Moment(s.nextMoment++, c.me.uid, text, image, s.now()).also { s.moments += it }
        ok(s.momentJson(m, c.me))
    }
    post("/api/chat/likeMoment") { c -> val m = s.visibleMoment(c.me, c.int("id")); m.likes += c.me.uid; ok(s.momentJson(m, c.me)) }
    post("/api/chat/unlikeMoment") { c -> val m = s.visibleMoment(c.me, c.int("id")); m.likes -= c.me.uid; ok(s.momentJson(m, c.me)) }
    post("/api/chat/commentMoment") { c ->
        val m = s.visibleMoment(c.me, c.int("id")); val text = c.str("text")
        if (text.isBlank()) fail("评论不能为空")
        val cm = Comment(s.nextComment++, c.me.uid, text, s.now()).also { m.comments += it }
        ok(s.commentJson(m, cm))
    }
    // no ChatClient member exists for this; MomentsContent wants a moment delete (SERVER.md §9)
    post("/api/chat/deleteMoment") { c ->
        val m = s.visibleMoment(c.me, c.int("id"))
        if (m.author != c.me.uid) fail("只能删除自己的动态")
        s.moments -= m; ok()
    }
}

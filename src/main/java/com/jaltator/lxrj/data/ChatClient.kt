/*
 * Keeps one process-wide chat session: credentials, a live WebSocket, and in-memory conversations,
 * messages and AI streaming state published as flows, plus thin wrappers over the REST API.
 * loadAuth must run first, because it sets appContext and the token that connect, authHeaders and
 * the preference helpers all read. Pushed frames reach the WebSocket listener, which advances
 * syncTs, files each message under a key such as friend:name or group:id through appendMessage,
 * and raises notifications. On authOk or a failure, catchUpMissed polls from syncTs to fill gaps.
 * A persisted set of deleted ids is checked by appendMessage, cacheMessages and catchUpMissed, so
 * removed messages are not written back in.
 */
package com.jaltator.lxrj.data

import android.content.Context
import android.provider.Settings
import org.json.JSONObject
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.util.Base64
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import app.content.Notifier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.json.JSONArray
import java.io.ByteArrayOutputStream
import java.net.URLEncoder
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

object ChatClient {
    private val WS_URL get() = Endpoints.host("chat").replaceFirst("http", "ws") + "/app/chatws"
    val BASE get() = Endpoints.host("chat") + "/app"

    /**
     * The read timeout of 0 turns off read timeouts, so a quiet long-lived socket is never dropped
     * for waiting. pingInterval makes OkHttp send protocol-level ping frames every 20 s. OkHttp
     * handles those pongs itself and they never reach onMessage, so only text frames refresh
     * lastRecvAt.
     */
    internal val client = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(0, TimeUnit.SECONDS)
        .pingInterval(20, TimeUnit.SECONDS)
        .retryOnConnectionFailure(true)
        .build()

    lateinit var appContext: Context
    /**
     * An empty token means logged out. connect, ensureConnected, scheduleReconnect and
     * catchUpMissed all return early while it is empty.
     */
    var token: String = ""
    /**
     * Decides which side of a friend message is the other party, and is part of every ChatCache
     * key. The cache helpers therefore give the right data only after loadAuth or a login has set
     * it.
     */
    var username: String = ""
    /**
     * Compose state kept here so screens can share it; this file only sets it to null at start.
     */
    val pendingMention: MutableState<String?> = mutableStateOf(null)
    /**
     * Sent in the accountRequest body, together with deviceName, only when it is non-empty.
     */
    var deviceId: String = ""
    var deviceName: String = ""
    /**
     * Filled from stored prefs in loadAuth, then overwritten by fetchProfile and uploadAvatar.
     * saveAuth writes the current value back.
     */
    val myAvatar = MutableStateFlow("")
    var myEmail: String = ""   // 登录后保存的用户邮箱

    /**
     * Always replaced as a whole list by fetchConversations or loadCachedConversations.
     * maybeNotify reads it to find group names.
     */
    val conversations = MutableStateFlow<List<Conversation>>(emptyList())
    /**
     * Maps a conversation key to its ordered messages. Every writer copies the map, builds a new
     * list and assigns a new value, so collectors always see a fresh instance. Lists are never
     * changed in place.
     */
    val messages = MutableStateFlow<Map<String, List<ChatMessage>>>(emptyMap())
    val wsConnected = MutableStateFlow(false)
    /**
     * Set to the current time in milliseconds whenever message content changes. Observers use it
     * only as a change signal, not as a timestamp to read.
     */
    val newMsgTick = MutableStateFlow(0L)

    /** 待跳转会话 */
    val pendingOpenConv = MutableStateFlow<String?>(null)
    /** AI 流式状态：会话键 → 当前流式内容 */
    data class AIStreamState(val key: String, val from: String, val text: String = "", val done: Boolean = false)
    /**
     * Keyed by the same friend:… conversation key used in messages. Entries are replaced with new
     * or copied AIStreamState values and never changed in place.
     */
    val aiStreams = MutableStateFlow<Map<String, AIStreamState>>(emptyMap())
    /** AI 正在思考的会话集合 */
    val aiTyping = MutableStateFlow<Set<String>>(emptySet())

    /**
     * Null whenever no socket is held. Every listener callback that ends the connection sets it
     * back to null.
     */
    internal var ws: WebSocket? = null
    /**
     * Only one reconnect loop exists at a time. onOpen, forceReconnect, disconnect and each new
     * scheduleReconnect call cancel the previous loop.
     */
    private var reconnectJob: Job? = null

    /** 补偿轮询的"正在执行"互斥锁，防止并发请求 */
    internal val catchingUp = AtomicBoolean(false)
    /** 最近一次补偿轮询的触发时间（节流用） */
    @Volatile private var lastCatchUpAt = 0L
    /** 最近一次收到 WS 消息的时间戳（ms）；0 表示尚未收到 → 视为存活待验 */
    @Volatile internal var lastRecvAt = 0L
    /** 同步进度时间戳：SP 持久化，作为补偿轮询的起点 */
    @Volatile internal var syncTs = 0L

    /** 持久化的已删除消息 ID，防止被旧数据重新写入 */
    internal val deletedMsgIds = mutableSetOf<Long>()

    /** 每个会话最后一次追加消息的时间，防重复追加 */
    private val lastAppendAt = LinkedHashMap<String, Long>()

    /** 当前打开的会话键（type:target），该会话在前台时不弹通知 */
    var activeChatKey: String? = null

    /** 同步进度持久化到 SP */
    internal fun saveSyncTs() {
        // If appContext has not been set yet, reading it throws. That error is swallowed, so
        // calling this before loadAuth does nothing. apply writes to disk asynchronously.
        try {
            appContext.getSharedPreferences("chat_poll", android.content.Context.MODE_PRIVATE)
                .edit().putLong("sync_ts", syncTs).apply()
        } catch (_: Exception) {}
    }

    /** 从 SP 恢复 syncTs */
    fun restoreSyncTs() {
        // Replaces syncTs outright instead of taking the larger value, so it belongs before
        // connect starts moving progress forward. A missing entry gives 0.
        try {
            syncTs = appContext.getSharedPreferences("chat_poll", android.content.Context.MODE_PRIVATE)
                .getLong("sync_ts", 0L)
        } catch (_: Exception) {}
    }

    /**
     * accountRequest sets token and username only in memory. They last across restarts only once
     * this runs after a successful login.
     */
    fun saveAuth(context: Context) {
        getEncryptedSP(context).edit().putString("token", token).putString("username", username)
            .putString("email", myEmail)
            .putString("avatar", myAvatar.value).apply()
    }

    /**
     * Opens or creates the master key on each call. AES256_SIV encrypts the preference names
     * deterministically, so lookups by name still work, and AES256_GCM encrypts the values.
     */
    private fun getEncryptedSP(context: Context): SharedPreferences {
        return try {
            val masterKey = MasterKey.Builder(context)
                .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                .build()
            EncryptedSharedPreferences.create(
                context,
                "chat_auth",
                masterKey,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            )
        } catch (e: Exception) {
            context.getSharedPreferences("chat_auth", Context.MODE_PRIVATE)
        }
    }

    /**
     * Keeps the application context rather than the caller's, so a destroyed Activity is never
     * held. Everything that reads appContext depends on this having run.
     */
    fun loadAuth(context: Context) {
        appContext = context.applicationContext
        val sp = getEncryptedSP(context)
        // getString can return null when a stored value is null; the elvis forces an empty string
        // so the non-null fields never get null.
        token = sp.getString("token", "") ?: ""
        username = sp.getString("username", "") ?: ""
        myEmail = sp.getString("email", "") ?: ""
        myAvatar.value = sp.getString("avatar", "") ?: ""
        // Loaded here so the deleted-id filter already applies to the first WebSocket frame or
        // poll after start-up.
        initDeletedIds()  // 加载已删除的消息 ID
    }

    /** 加载本地持久化的已删除消息 ID 集合 */
    fun initDeletedIds() {
        // Uses a separate plain prefs file. Ids are kept as strings because SharedPreferences
        // stores only string sets. Entries that do not parse as Long are skipped.
        val sp = appContext.getSharedPreferences("chat_deleted", Context.MODE_PRIVATE)
        // Clearing first makes the in-memory set match the file exactly, even when this is called
        // more than once.
        deletedMsgIds.clear()
        sp.getStringSet("ids", emptySet())?.forEach { s -> s.toLongOrNull()?.let { deletedMsgIds.add(it) } }
    }

    internal fun saveDeletedIds() {
        // Rewrites the whole set on every call, so the cost grows with the number of deleted ids
        // ever recorded.
        appContext.getSharedPreferences("chat_deleted", Context.MODE_PRIVATE)
            .edit().putStringSet("ids", deletedMsgIds.map { it.toString() }.toSet()).apply()
    }

    /**
     * Returns the SHA-256 of the first signing certificate as uppercase two-digit hex joined by
     * colons. For example, bytes 0x0A and 0xFF give "0A:FF". It returns an empty string when no
     * signer is found or anything throws.
     */
    fun getAppSignature(ctx: Context): String {
        return try {
            // From API 28 the signing-certificate flag is used; older releases fall back to the
            // deprecated signatures field.
            val packageInfo = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                ctx.packageManager.getPackageInfo(
                    ctx.packageName,
                    PackageManager.GET_SIGNING_CERTIFICATES
                )
            } else {
                @Suppress("DEPRECATION")
                ctx.packageManager.getPackageInfo(
                    ctx.packageName,
                    PackageManager.GET_SIGNATURES
                )
            }

            // 获取签名原始字节
            val signatureBytes = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                // Only the first signer counts. A null at any step makes the whole expression
                // null, and the elvis below then returns "".
                packageInfo.signingInfo?.apkContentsSigners?.firstOrNull()?.toByteArray()
            } else {
                @Suppress("DEPRECATION")
                packageInfo.signatures?.firstOrNull()?.toByteArray()
            } ?: return ""
            if (signatureBytes.isEmpty()) return ""

            // 用 MessageDigest 直接字节输入
            val md = java.security.MessageDigest.getInstance("SHA-256")
            md.update(signatureBytes)
            // %02X on a Byte formats the unsigned value, so byte -1 becomes "FF" and byte 5
            // becomes "05".
            md.digest().joinToString(":") { "%02X".format(it) }
        } catch (_: Throwable) {
            ""
        }
    }

    /** 每个请求都带上的鉴权头 */
    internal fun authHeaders(builder: Request.Builder): Request.Builder {
        // Every value is rebuilt per request. That includes hashing the signing certificate again
        // and a fresh millisecond X-Ts, so appContext must already be set.
        builder.header("X-App-Key", k())
        builder.header("X-Device-Id", devId(appContext))
        builder.header("X-Sign", getAppSignature(appContext))
        builder.header("X-Ts", System.currentTimeMillis().toString())
        // Requests sent before login carry no Authorization header at all, rather than an empty
        // bearer value.
        if (token.isNotEmpty()) {
            builder.header("Authorization", "Bearer $token")
        }
        return builder
    }

    /** 与密钥逐字节异或后 Base64 编码 */
    private fun enc(text: String, key: String): String {
        if (text.isEmpty()) return ""
        val keyBytes = (key + "<ENC_SALT>").toByteArray(Charsets.UTF_8)
        val out = ByteArrayOutputStream()
        for (i in text.indices) {
            out.write(text[i].code xor (keyBytes[i % keyBytes.size].toInt() and 0xff))
        }
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)
    }

    /**
     * Checks only the in-memory token, so it is false until loadAuth or a login has filled it.
     */
    fun isLoggedIn(): Boolean = token.isNotEmpty()

    /**
     * Resets token and username in memory and wipes every key in the auth prefs file. myEmail,
     * myAvatar and the socket are left as they are.
     */
    fun clearAuth(context: Context) {
        token = ""
        username = ""
        getEncryptedSP(context).edit().clear().apply()
    }

    /**
     * With no token this returns at once; the socket request needs the bearer value.
     */
    fun connect() {
        if (token.isEmpty()) return
        // An existing socket is kept only if it is connected and recently active. Otherwise it is
        // cancelled at once, with no close handshake, and lastRecvAt is reset so the new socket
        // starts out as pending.
        if (ws != null) {
            // 已有连接且存活则复用；否则丢弃旧连接后重连
            if (wsConnected.value && isAlive()) return
            try { ws?.cancel() } catch (_: Exception) {}
            ws = null; wsConnected.value = false; lastRecvAt = 0L
        }
        try {
            // The socket request carries only the Authorization header, not the other headers
            // authHeaders adds to REST calls.
            val request = Request.Builder()
                .url(WS_URL)
                .addHeader("Authorization", "Bearer $token")
                .build()
            ws = client.newWebSocket(request, object : WebSocketListener() {
                override fun onOpen(webSocket: WebSocket, response: Response) {
                    // Seeding lastRecvAt here starts the 75 s liveness window at open time.
                    // Cancelling reconnectJob stops a backoff loop that is still running.
                    wsConnected.value = true
                    lastRecvAt = System.currentTimeMillis()
                    reconnectJob?.cancel()
                }

                override fun onMessage(webSocket: WebSocket, text: String) {
                    try {
                        // Refreshed before parsing, so even a frame that fails to parse still
                        // counts as proof the link is alive.
                        lastRecvAt = System.currentTimeMillis()  // 收到任意消息（含 pong）刷新存活时间
                        val json = JSONObject(text)
                        // optString returns "" for a missing type, which matches no branch, so
                        // such frames are ignored.
                        val eventType = json.optString("type")
                        when (eventType) {
                            "newMessage" -> {
                                // This return leaves onMessage entirely, so a newMessage frame
                                // without a data object changes nothing.
                                val msgJson = json.optJSONObject("data") ?: return
                                val msg = parseMsg(msgJson)
                                // 优先用 seqId 推进同步进度，无则退回 id
                                val serverId = if (msgJson.has("seqId")) msgJson.optLong("seqId") else msgJson.optLong("id")
                                if (serverId > 0) syncTs = maxOf(syncTs, serverId)
                                // For friend messages the key names the other party either way. If
                                // username is bob, a message from alice gives friend:alice, and a
                                // message bob sent to alice also gives friend:alice.
                                val convKey = if (msg.type == "group") "group:${msg.target}"
                                else {
                                    val other = if (msg.from == username) msg.target else msg.from
                                    "friend:$other"
                                }
                                appendMessage(convKey, msg)
                                maybeNotify(msg)
                            }
                            "ping" -> try { ws?.send("{\"type\":\"pong\"}") } catch (_: Exception) {}
                            "pong" -> { /* 心跳响应，lastRecvAt 已在上方刷新 */ }
                            "authOk" -> catchUpMissed()   // 连接成功后补偿错过的消息
                            "deleteMessages" -> {
                                // 服务端推送：按 messageIds 从本地移除消息
                                val arr = json.optJSONArray("messageIds") ?: JSONArray()
                                // Each entry is tried first as a string parsed to Long, then as a
                                // positive number. Entries that fail both are skipped, so a
                                // malformed entry never aborts the batch.
                                val ids = mutableSetOf<Long>()
                                for (i in 0 until arr.length()) {
                                    val id = arr.optString(i).toLongOrNull()
                                        ?: arr.optLong(i).takeIf { it > 0 } ?: continue
                                    ids.add(id)
                                }
                                // removeMessagesLocal also persists the ids, so a later poll or
                                // cache write cannot bring them back.
                                if (ids.isNotEmpty()) removeMessagesLocal(ids)
                            }
                            "messageRecalled" -> {
                                // 服务端推送：某条消息被撤回
                                val messageId = json.optLong("messageId")
                                // optLong gives 0 for a missing messageId, so only a positive id
                                // is acted on. The tick is bumped here because markMessageRecalled
                                // does not bump it.
                                if (messageId > 0) {
                                    markMessageRecalled(messageId)
                                    newMsgTick.value = System.currentTimeMillis()
                                }
                            }
                            "typing" -> {
                                // AI 开始/结束思考
                                val isTyping = json.optBoolean("isTyping")
                                val cid = json.optString("cid", "")
                                // Normalizes cid into a conversation key: "x" becomes friend:x,
                                // "friend:x" stays as is, and an empty cid falls back to the fixed
                                // AI friend key.
                                val convKey = if (cid.isNotEmpty()) (if (cid.startsWith("friend:")) cid else "friend:$cid")
                                    else "friend:zhenxun_ai"
                                // Set plus and minus return new sets, so the flow gets a new
                                // value; adding an existing key or removing an absent one changes
                                // nothing.
                                aiTyping.value = if (isTyping) aiTyping.value + convKey else aiTyping.value - convKey
                            }
                            "aiChat" -> {
                                // Both return statements leave onMessage, so a frame without a
                                // streaming object or without an active conversation is ignored.
                                val sv = json.optJSONObject("streaming") ?: return
                                val active = sv.optString("active", "")
                                if (active.isEmpty()) return
                                // Accepts active either with or without the friend: prefix and
                                // stores it in one form.
                                val convKey = if (active.startsWith("friend:")) active else "friend:$active"
                                val from = sv.optString("from", "AI")
                                val stateVal = sv.optString("state", "")
                                // The first state literal starts a stream. It records sid into
                                // syncTs the same way as seqId, marks the conversation as typing,
                                // and replaces any earlier stream entry with one whose text is
                                // empty.
                                if (stateVal == "\u5f00") {
                                    val sid = sv.optLong("sid")
                                    if (sid > 0) syncTs = maxOf(syncTs, sid)
                                    aiTyping.value = aiTyping.value + convKey
                                    aiStreams.value = aiStreams.value + (convKey to AIStreamState(key = convKey, from = from))
                                } else if (stateVal == "\u5b57") {
                                    // The second state literal appends the delta t to the stored
                                    // text and keeps the sender from the start frame. If no start
                                    // frame was seen, the text begins with this delta. Stored
                                    // "Hel" plus delta "lo" becomes "Hello".
                                    aiTyping.value = aiTyping.value + convKey
                                    val delta = sv.optString("t", "")
                                    if (delta.isNotEmpty()) {
                                        val cur = aiStreams.value[convKey]
                                        aiStreams.value = aiStreams.value + (convKey to AIStreamState(key = convKey, from = cur?.from ?: from, text = (cur?.text ?: "") + delta))
                                    }
                                } else if (stateVal == "\u5b8c") {
                                    // The third state literal ends typing and flags the stream as
                                    // done while keeping its text. If no entry exists, only the
                                    // typing flag is cleared.
                                    aiTyping.value = aiTyping.value - convKey
                                    val cur = aiStreams.value[convKey]
                                    if (cur != null) aiStreams.value = aiStreams.value + (convKey to cur.copy(done = true))
                                }
                            }
                        }
                    } catch (e: Exception) {}
                }

                // Saves sync progress first so the gap is known even if the process dies. The poll
                // then backfills whatever arrived while the link was down, and a reconnect loop is
                // started.
                override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                    if (webSocket !== ws) return   // a replaced or closed socket leaves the current one alone
                    wsConnected.value = false; ws = null
                    // 断链即落盘同步进度
                    saveSyncTs()
                    if (token.isNotEmpty()) catchUpMissed()
                    scheduleReconnect()
                }

                // 1000 is the normal-closure code in RFC 6455 and the code disconnect sends. Any
                // other code from the server starts the reconnect loop.
                override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                    if (webSocket !== ws) return   // a replaced or closed socket leaves the current one alone
                    wsConnected.value = false; ws = null
                    saveSyncTs()
                    if (code != 1000) scheduleReconnect()
                }

                // Only resets state. Reconnect decisions are made in onFailure and onClosing.
                override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                    if (webSocket !== ws) return   // a replaced or closed socket leaves the current one alone
                    wsConnected.value = false; ws = null
                }
            })
        } catch (e: Exception) {}
    }

    /**
     * Runs up to three attempts, after 3 s, 5 s and 10 s, that is 3 s, 8 s and 18 s from the call.
     * Each attempt runs only while the token is set and the socket is missing or down. If an
     * attempt fails, its onFailure starts a fresh loop.
     */
    internal fun scheduleReconnect() {
        try {
            reconnectJob?.cancel()
            reconnectJob = CoroutineScope(Dispatchers.Default).launch {
                val delays = listOf(3_000L, 5_000L, 10_000L)
                for (i in delays.indices) {
                    delay(delays[i])
                    if (token.isEmpty()) return@launch
                    // When ws is still set but not connected, connect's reuse check fails, so it
                    // cancels the stale socket and opens a new one.
                    if (ws == null || !wsConnected.value) connect()
                }
            }
        } catch (_: Exception) {}
    }

    /**
     * 确保 WS 连接可用：已有连接但长时间未收到消息（假死）则强制重连，无连接则新建。
     */
    fun ensureConnected() {
        if (token.isEmpty()) return
        // A socket reported as connected is replaced only when isAlive says it has gone quiet. A
        // healthy one is left alone.
        if (ws != null && wsConnected.value) {
            if (!isAlive()) forceReconnect()
            return  // 存活则不操作
        }
        // With no socket, or one not yet connected, connect decides between reuse and a fresh
        // socket.
        connect()
    }

    /** 判断 WS 是否"存活"：wsConnected 为真且最近 75 秒内收到过消息（含 pong） */
    fun isAlive(): Boolean {
        // No socket, or not connected, always counts as dead.
        if (ws == null || !wsConnected.value) return false
        val last = lastRecvAt
        // 0 means no frame has come in since open or reset, so the link gets the benefit of the
        // doubt until the first frame.
        if (last <= 0L) return true  // 尚未收到消息，视为待验存活
        // With the last frame at 10 000 ms, the check at 80 000 ms gives 70 000 < 75 000 and
        // counts as alive; at 90 000 ms it counts as dead.
        return System.currentTimeMillis() - last < 75_000L
    }

    /** 强制断开后重建连接（即便当前 wsConnected 仍为真） */
    fun forceReconnect() {
        // The reconnect loop is cancelled first so it cannot race this call's own connect.
        try { reconnectJob?.cancel() } catch (_: Exception) {}
        // cancel drops the socket at once without a close handshake; the old listener's later
        // callbacks see it is no longer the socket and do nothing.
        try { ws?.cancel() } catch (_: Exception) {}
        ws = null; wsConnected.value = false; lastRecvAt = 0L
        if (token.isNotEmpty()) connect()
    }

    /** 主动断开 WS 连接并取消重连任务 */
    fun disconnect() {
        // Closing with 1000 means onClosing will not schedule a reconnect. State is cleared here
        // without waiting for the callbacks.
        try { reconnectJob?.cancel() } catch (_: Exception) {}
        try { ws?.close(1000, "bye") } catch (_: Exception) {}
        ws = null; wsConnected.value = false
    }

    fun sendHeartbeat() {
        try {
            // Sends an application-level ping text frame. The server's pong arrives through
            // onMessage and refreshes lastRecvAt there.
            ws?.send("{\"type\":\"ping\"}")
        } catch (_: Exception) {}
    }

    /**
     * 补偿轮询：拉取服务器上 syncTs 之后的消息补进本地；带节流与互斥。
     * 拉取结果可能包含本地已有消息，因此按 id + from 判重后再写入。
     */
    fun catchUpMissed() {
        // Without a token, polling would fail authentication, so it returns at once.
        if (token.isEmpty()) return
        val nowMs = System.currentTimeMillis()
        // 节流：同步进度超过 120s 未更新时间隔缩短为 10s，否则 30s
        val throttleMs = if (syncTs > 0 && nowMs - syncTs > 120_000L) 10_000L else 30_000L
        // Returns while the last started poll is inside the window. For example, with a 30 s
        // window, last start at 100 000 ms and now 120 000 ms, nothing happens.
        if (nowMs - lastCatchUpAt < throttleMs) return
        // compareAndSet lets only one caller through. Others return at once, and the flag is
        // cleared in the finally block below.
        if (!catchingUp.compareAndSet(false, true)) return  // 互斥：已在补偿中
        // Recorded when the poll starts, not when it succeeds, so a failing poll still uses up the
        // throttle window.
        lastCatchUpAt = nowMs
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // pollMessages throws on HTTP or parse errors. The catch below swallows them and
                // leaves syncTs unchanged, so the next poll asks for the same range.
                val list = pollMessages(syncTs)
                for (msg in list) {
                    // Skips ids the user deleted locally, even when the server still returns them.
                    if (deletedMsgIds.contains(msg.id)) continue
                    val convKey = if (msg.type == "group") "group:${msg.target}"
                        else { val other = if (msg.from == username) msg.target else msg.from; "friend:$other" }
                    val current = messages.value[convKey] ?: emptyList()
                    // Treats a message as a duplicate on id and sender alone. This is looser than
                    // appendMessage's check, which also compares text and time.
                    val isDup = current.any { it.id == msg.id && it.from == msg.from }
                    if (!isDup) {
                        val newList = mutableListOf<ChatMessage>().apply { addAll(current) }
                        newList.add(msg)
                        // Appends at the end in poll order without sorting, and does not call
                        // maybeNotify, so caught-up messages raise no notifications.
                        cacheMessages(convKey, newList)
                        newMsgTick.value = System.currentTimeMillis()
                    }
                }
                // 取批次中最大的 id 推进同步进度
                var largestBatchId = 0L
                for (m in list) {
                    // Progress moves forward to the largest message id in the batch, and is saved
                    // only when it grows.
                    if (m.id > largestBatchId) largestBatchId = m.id
                }
                if (largestBatchId > syncTs) { syncTs = largestBatchId; saveSyncTs() }
            } catch (_: Exception) {
                // 补偿轮询失败不影响 WS 连接，下次触发时重试
            } finally {
                // Runs on every path, including failure, so the mutex is never left set.
                catchingUp.set(false)
            }
        }
    }

    /** 写入内存消息缓存（过滤已删除的消息） */
    fun cacheMessages(key: String, list: List<ChatMessage>) {
        // Replaces the whole list for this key. The deleted-id filter here keeps history loads and
        // polls from bringing removed messages back.
        val filtered = list.filter { !deletedMsgIds.contains(it.id) }
        val map = messages.value.toMutableMap()
        map[key] = filtered
        messages.value = map
    }

    fun appendMessage(key: String, msg: ChatMessage) {
        // Messages deleted locally are dropped before any other check.
        if (deletedMsgIds.contains(msg.id)) return

        val map = messages.value.toMutableMap()
        val current = map[key] ?: emptyList()

        // 去重：ID + from + text + time 完全匹配才跳过
        val isExactDup = current.any { it.id == msg.id && it.from == msg.from && it.text == msg.text && it.time == msg.time }
        if (isExactDup) return

        // 与上一条同来源同内容且在 3s 窗口内则视为重复
        val now = System.currentTimeMillis()
        val lastTime = lastAppendAt[key] ?: 0L
        val lastSameContent = current.lastOrNull()?.let {
            it.from == msg.from && it.text == msg.text
        } ?: false
        // Also drops a message whose sender and text equal the last one in the list when the
        // previous append to this key was under 3 s ago. With an append at 10 000 ms, the same
        // text at 12 000 ms is dropped and at 14 000 ms is kept.
        if (lastSameContent && now - lastTime < 3_000) {
            return
        }

        // The time is recorded only when a message is really added, so dropped duplicates do not
        // extend the 3 s window.
        lastAppendAt[key] = now
        map[key] = current + msg
        messages.value = map
        newMsgTick.value = System.currentTimeMillis()
    }

    fun markMessageRecalled(id: Long) {
        // Scans every conversation because the id alone does not say which one holds it. Each hit
        // reads messages.value again, so hits in several conversations all build on each other.
        for ((key, list) in messages.value) {
            val index = list.indexOfFirst { it.id == id }
            if (index >= 0) {
                val message = list[index]
                // Keeps id and sender but swaps the text for a fixed template that quotes the
                // sender, and sets msgType to system so the UI shows it as a notice.
                val recalled = message.copy(
                    text = "\"${message.from}\"\u64a4\u56de\u4e86\u4e00\u6761\u6d88\u606f",
                    msgType = "system"
                )
                val map = messages.value.toMutableMap()
                val newList = list.toMutableList()
                newList[index] = recalled
                map[key] = newList
                messages.value = map
            }
        }
    }

    fun removeMessageLocal(id: Long) {
        // The id is recorded and persisted before the cache is touched, so it stays blocked even
        // when it is not in memory right now.
        deletedMsgIds.add(id)
        saveDeletedIds()
        val map = messages.value.toMutableMap()
        var changed = false
        for (key in map.keys) {
            val list = map[key]
            if (list.isNullOrEmpty()) continue
            if (list.any { it.id == id }) {
                map[key] = list.filter { it.id != id }
                changed = true
            }
        }
        // Publishes and bumps the tick only if a list changed, so removing an unknown id triggers
        // no UI refresh.
        if (changed) {
            messages.value = map
            newMsgTick.value = System.currentTimeMillis()
        }
    }

    fun removeMessagesLocal(ids: Set<Long>) {
        // An empty set returns before any prefs write or map copy.
        if (ids.isEmpty()) return
        deletedMsgIds.addAll(ids)
        saveDeletedIds()
        val map = messages.value.toMutableMap()
        var changed = false
        for (key in map.keys) {
            val list = map[key] ?: continue
            // Filters each list and compares sizes to find conversations that lost messages.
            val filtered = list.filter { !ids.contains(it.id) }
            if (filtered.size != list.size) {
                map[key] = filtered
                changed = true
            }
        }
        if (changed) {
            messages.value = map
            newMsgTick.value = System.currentTimeMillis()
        }
    }

    /** 收到他人消息时按需弹出通知（当前会话在前台时不弹） */
    internal fun maybeNotify(message: ChatMessage) {
        try {
            // The user's own messages never trigger a notification.
            if (message.from == username) return
            // Builds the same type:target form as activeChatKey: group 7 gives group:7, and a
            // friend message from alice gives friend:alice.
            val key = message.type + ":" + (if (message.type == "group") message.target else message.from)
            // Suppressed only when that conversation is open and the app is in the foreground;
            // either alone still notifies.
            if (activeChatKey == key && Notifier.appInForeground) return
            var groupName: String? = null
            if (message.type == "group") {
                // Taken from the loaded conversation list. It stays null when the list is not
                // loaded or lacks the group.
                groupName = conversations.value
                    .firstOrNull { it.type == "group" && it.target == message.target }?.name
            }
            // Image messages show a fixed placeholder instead of their text.
            val preview = if (message.msgType == "image") "[\u56fe\u7247]" else message.text
            val sender = if (message.fromName.isNotEmpty()) message.fromName else message.from
            Notifier.show(
                message.id, sender, preview, groupName, message.avatar, message.type,
                if (message.type == "group") message.target else message.from
            )
        } catch (e: Exception) {
            // Logged and ignored, so a failed notification never breaks message handling.
            Log.w("ZhenXun", "[notify] maybeNotify \u5f02\u5e38: " + e.message)
        }
    }

    /** 把请求异常转成提示文案 */
    internal fun parseError(e: Exception): String {
        val message = e.message ?: ""
        // Reverses the message format built by getJson, postJson and deleteJson. From HTTP 400:
        // {"msg":"x"} it takes the text after "HTTP " and then after ": ", parses {"msg":"x"} and
        // returns x, or a fixed fallback when msg is missing or the body is not JSON.
        return if (message.contains("HTTP")) {
            val body = message.substringAfter("HTTP ").substringAfter(": ")
            try {
                JSONObject(body).optString("msg", "\u8bf7\u6c42\u5931\u8d25")
            } catch (_: Exception) {
                "\u8bf7\u6c42\u5931\u8d25"
            }
        } else if (message.contains("timeout", ignoreCase = true)) {
            "\u8fde\u63a5\u8d85\u65f6\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc"
        } else if (message.contains("UnknownHost", ignoreCase = true)) {
            "\u65e0\u6cd5\u8fde\u63a5\u670d\u52a1\u5668"
        } else {
            "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5"
        }
    }

    /**
     * The body is read before the status check, so a non-2xx reply throws with the server's body
     * in the message for parseError. A 2xx body that is not JSON throws from the JSONObject
     * constructor.
     */
    suspend fun getJson(path: String): JSONObject = withContext(Dispatchers.IO) {
        val request = authHeaders(Request.Builder().url(BASE + path)).get().build()
        client.newCall(request).execute().use { response ->
            val text = response.body?.string() ?: ""
            if (!response.isSuccessful) throw Exception("HTTP ${response.code}: $text")
            JSONObject(text)
        }
    }

    /**
     * Same contract as getJson, with the object sent as a UTF-8 JSON body.
     */
    internal suspend fun postJson(path: String, json: JSONObject): JSONObject = withContext(Dispatchers.IO) {
        val body = json.toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        val request = authHeaders(Request.Builder().url(BASE + path)).post(body).build()
        client.newCall(request).execute().use { response ->
            val text = response.body?.string() ?: ""
            if (!response.isSuccessful) throw Exception("HTTP ${response.code}: $text")
            JSONObject(text)
        }
    }

    /**
     * Same contract as getJson, using DELETE with no body.
     */
    internal suspend fun deleteJson(path: String): JSONObject = withContext(Dispatchers.IO) {
        val request = authHeaders(Request.Builder().url(BASE + path)).delete().build()
        client.newCall(request).execute().use { response ->
            val text = response.body?.string() ?: ""
            if (!response.isSuccessful) throw Exception("HTTP ${response.code}: $text")
            JSONObject(text)
        }
    }

    /** 登录/注册共用：成功返回 null 并保存 token，失败返回提示文案 */
    internal suspend fun accountRequest(
        path: String,
        name: String,
        password: String,
        failMsg: String,
        email: String = "",
        code: String = ""
    ): String? {
        // Username and password are always sent, even empty ones such as from loginByEmail. Email
        // and code are added only when given.
        val json = JSONObject().put("username", name).put("password", password)
        if (email.isNotEmpty()) json.put("email", email)
        if (code.isNotEmpty()) json.put("code", code)
        if (deviceId.isNotEmpty()) {
            json.put("deviceId", deviceId)
            json.put("deviceName", deviceName)
        }
        val body = json.toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        // Headers are set here by hand: there is no Authorization header and no X-Sign header,
        // unlike authHeaders.
        val request = Request.Builder().url(BASE + path)
            .header("X-App-Key", k())
            .header("X-Device-Id", devId(appContext))
            .header("X-Ts", System.currentTimeMillis().toString())
            .post(body)
            .build()
        // execute blocks and is not wrapped in try, so network errors propagate to the login and
        // register callers as exceptions.
        client.newCall(request).execute().use { response ->
            val text = response.body?.string() ?: ""
            // A body that is not JSON becomes an empty object, so code reads as 0 but the HTTP
            // status still decides success below.
            val res = try { JSONObject(text) } catch (e: Exception) { JSONObject() }
            // Success needs both a 2xx status and code 0. Token and username are set only in
            // memory; saving them and connecting are left to the caller.
            if (response.isSuccessful && res.optInt("code") == 0) {
                token = res.optString("token")
                username = res.optString("username")
                return null
            }
            val msg = res.optString("msg", "")
            // Empty and the literal text null are both treated as no message, so the status-based
            // texts below are used instead.
            if (msg.isNotEmpty() && msg != "null") return msg
            return when {
                // 404 and the 5xx range get fixed texts. Any other status returns failMsg followed
                // by the status code.
                response.code == 404 -> "\u63a5\u53e3\u4e0d\u5b58\u5728\uff0c\u8bf7\u66f4\u65b0\u5e94\u7528"
                response.code in 500..599 -> "\u670d\u52a1\u5668\u5f00\u5c0f\u5dee\u4e86\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5"
                else -> "$failMsg\uff08${response.code}\uff09"
            }
        }
    }

    /** 拉取会话列表并写入本地缓存 */
    suspend fun fetchConversations() {
        try {
            // Any exception, or a code other than 0, leaves the current list untouched.
            val res = getJson("/api/chat/conversations")
            if (res.optInt("code") != 0) return
            val arr = res.optJSONArray("data") ?: JSONArray()
            val list = mutableListOf<Conversation>()
            for (i in 0 until arr.length()) {
                val o = arr.getJSONObject(i)
                list.add(Conversation(
                    type = o.optString("type"),
                    target = o.optString("target"),
                    name = o.optString("name"),
                    lastText = o.optString("lastText"),
                    lastTime = o.optString("lastTime"),
                    unread = o.optInt("unread"),
                    avatar = o.optString("avatar")
                ))
            }
            conversations.value = list
            // 会话列表写入本地缓存
            ChatCache.save("conversations_$username", arr.toString())
            ChatCache.trim()
        } catch (_: Exception) {}
    }

    fun loadCachedConversations(): Boolean {
        return try {
            // Returns false when nothing is cached, when the cache holds an empty list, or when
            // parsing fails. The flow is only set on success.
            val s = ChatCache.load("conversations_$username") ?: return false
            val arr = JSONArray(s)
            val list = mutableListOf<Conversation>()
            for (i in 0 until arr.length()) {
                val o = arr.getJSONObject(i)
                list.add(Conversation(
                    type = o.optString("type"),
                    target = o.optString("target"),
                    name = o.optString("name"),
                    lastText = o.optString("lastText"),
                    lastTime = o.optString("lastTime"),
                    unread = o.optInt("unread"),
                    avatar = o.optString("avatar")
                ))
            }
            if (list.isEmpty()) return false
            conversations.value = list
            true
        } catch (_: Exception) {
            false
        }
    }

    fun loadCachedMessages(type: String, target: String): List<ChatMessage> {
        return try {
            // Uses the same key fetchHistory writes, so this returns the newest page last fetched
            // for that conversation, or an empty list.
            val s = ChatCache.load("msg_${username}_${type}_$target") ?: return emptyList()
            val arr = JSONArray(s)
            val list = mutableListOf<ChatMessage>()
            for (i in 0 until arr.length()) {
                list.add(parseMsg(arr.getJSONObject(i)))
            }
            list
        } catch (_: Exception) {
            emptyList()
        }
    }

    /** 清除指定会话及 AI 会话的流式状态与 typing 状态 */
    fun clearAIStream(convKey: String) {
        try {
            // Always clears the fixed AI friend key as well as the given one.
            val keys = listOf(convKey, "friend:zhenxun_ai")
            val cur = aiStreams.value
            // Writes only when one of the keys is present, so the flows are left alone when there
            // is nothing to clear.
            if (keys.any { cur.containsKey(it) }) {
                aiStreams.value = cur.filterKeys { it !in keys }
            }
            val t = aiTyping.value
            if (keys.any { t.contains(it) }) aiTyping.value = t - keys.toSet()
        } catch (_: Exception) {}
    }

    suspend fun markRead(type: String, target: String) {
        try {
            // Failures are ignored; the unread count on the server just stays as it was.
            postJson("/api/chat/read", JSONObject().put("type", type).put("target", target))
        } catch (_: Exception) {}
    }

    /** 登录 */
    suspend fun login(username: String, password: String): String? = withContext(Dispatchers.IO) {
        // Moves the blocking accountRequest onto the IO dispatcher. Null means success with token
        // and username set in memory.
        accountRequest("/api/chat/login", username, password, "\u767b\u5f55\u5931\u8d25")
    }

    /** 邮箱验证码登录 */
    suspend fun loginByEmail(email: String, code: String): String? = withContext(Dispatchers.IO) {
        // Only email and code identify the account here. Username and password go out as empty
        // strings.
        accountRequest("/api/chat/loginByEmail", "", "", "\u767b\u5f55\u5931\u8d25", email, code)
    }

    /** 注册新账号 */
    suspend fun register(username: String, password: String, email: String, code: String): String? =
        withContext(Dispatchers.IO) {
            accountRequest("/api/chat/register", username, password, "\u6ce8\u518c\u5931\u8d25", email, code)
        }

    /** 注销账号 */
    suspend fun deleteAccount(): String? = withContext(Dispatchers.IO) {
        try {
            // Only the server call is made. Local token, prefs and socket stay as they are.
            val res = deleteJson("/api/account/delete")
            if (res.optInt("code") == 0) null else res.optString("msg", "\u8bf7\u6c42\u5931\u8d25")
        } catch (e: Exception) {
            parseError(e)
        }
    }

    suspend fun sendLoginCode(email: String): String? = withContext(Dispatchers.IO) {
        try {
            // Like most wrappers below: null on code 0, otherwise the server's msg or a fixed
            // fallback. Thrown errors go through parseError.
            val res = postJson("/api/chat/sendLoginCode", JSONObject().put("email", email))
            if (res.optInt("code") == 0) null else res.optString("msg", "\u8bf7\u6c42\u5931\u8d25")
        } catch (e: Exception) {
            parseError(e)
        }
    }

    suspend fun sendVerifyCode(email: String): String? = withContext(Dispatchers.IO) {
        try {
            val res = postJson("/api/chat/sendVerifyCode", JSONObject().put("email", email))
            if (res.optInt("code") == 0) null else res.optString("msg", "\u8bf7\u6c42\u5931\u8d25")
        } catch (e: Exception) {
            parseError(e)
        }
    }

    suspend fun sendChangeEmailCode(email: String): String? = withContext(Dispatchers.IO) {
        try {
            val res = postJson("/api/chat/sendChangeEmailCode", JSONObject().put("email", email))
            if (res.optInt("code") == 0) null else res.optString("msg", "\u8bf7\u6c42\u5931\u8d25")
        } catch (e: Exception) {
            parseError(e)
        }
    }

    suspend fun changeEmail(email: String, code: String): String? = withContext(Dispatchers.IO) {
        try {
            val res = postJson("/api/chat/changeEmail", JSONObject().put("email", email).put("code", code))
            if (res.optInt("code") == 0) {
                // Only the in-memory email is updated. saveAuth must run for it to survive a
                // restart.
                myEmail = email
                null
            } else {
                res.optString("msg", "\u8bf7\u6c42\u5931\u8d25")
            }
        } catch (e: Exception) {
            parseError(e)
        }
    }

    suspend fun changePassword(oldPassword: String, newPassword: String): String? = withContext(Dispatchers.IO) {
        try {
            val res = postJson(
                "/api/chat/changePassword",
                JSONObject().put("oldPassword", oldPassword).put("newPassword", newPassword)
            )
            if (res.optInt("code") == 0) null else res.optString("msg", "\u8bf7\u6c42\u5931\u8d25")
        } catch (e: Exception) {
            parseError(e)
        }
    }

    suspend fun changeUsername(newName: String): String? = withContext(Dispatchers.IO) {
        try {
            val res = postJson("/api/chat/changeUsername", JSONObject().put("username", newName))
            if (res.optInt("code") == 0) null else res.optString("msg", "\u8bf7\u6c42\u5931\u8d25")
        } catch (e: Exception) {
            parseError(e)
        }
    }

    suspend fun checkin(): String? = withContext(Dispatchers.IO) {
        try {
            // Sends an empty object; the endpoint needs only the auth headers.
            val res = postJson("/api/chat/checkin", JSONObject())
            if (res.optInt("code") == 0) null else res.optString("msg", "\u8bf7\u6c42\u5931\u8d25")
        } catch (e: Exception) {
            parseError(e)
        }
    }

    suspend fun fetchProfile() {
        withContext(Dispatchers.IO) {
            try {
                val res = getJson("/api/chat/profile")
                if (res.optInt("code") == 0) {
                    val data = res.optJSONObject("data") ?: JSONObject()
                    // optString with the current value as fallback keeps email and avatar when the
                    // profile leaves them out.
                    myEmail = data.optString("email", myEmail)
                    myAvatar.value = data.optString("avatar", myAvatar.value)
                }
            } catch (_: Exception) {}
        }
    }

    suspend fun getProfile(username: String): JSONObject? = withContext(Dispatchers.IO) {
        try {
            // The username is URL-encoded so names with spaces or symbols still make a valid
            // query.
            val res = getJson("/api/chat/profile?username=" + URLEncoder.encode(username, "UTF-8"))
            if (res.optInt("code") == 0) res.optJSONObject("data") else null
        } catch (_: Exception) {
            null
        }
    }

    suspend fun updateProfile(
        nickname: String,
        signature: String,
        gender: String,
        birthday: String,
        region: String
    ): String? = withContext(Dispatchers.IO) {
        try {
            val json = JSONObject()
                .put("nickname", nickname)
                .put("signature", signature)
                .put("gender", gender)
                .put("birthday", birthday)
                .put("region", region)
            val res = postJson("/api/chat/updateProfile", json)
            if (res.optInt("code") == 0) null else res.optString("msg", "\u8bf7\u6c42\u5931\u8d25")
        } catch (e: Exception) {
            parseError(e)
        }
    }

    suspend fun uploadAvatar(base64: String, ext: String): String? = withContext(Dispatchers.IO) {
        try {
            val res = postJson("/api/chat/uploadAvatar", JSONObject().put("image", base64).put("ext", ext))
            if (res.optInt("code") == 0) {
                // The returned url replaces the avatar in memory, or keeps the old one when the
                // reply has none.
                myAvatar.value = res.optString("url", myAvatar.value)
                null
            } else {
                res.optString("msg", "\u8bf7\u6c42\u5931\u8d25")
            }
        } catch (e: Exception) {
            parseError(e)
        }
    }

    /** 上传聊天图片，成功返回图片地址 */
    suspend fun uploadChatImageFromBytes(bytes: ByteArray): String? = withContext(Dispatchers.IO) {
        try {
            // NO_WRAP keeps the Base64 text on one line inside the JSON string. Null stands for
            // both a failed request and a non-zero code.
            val json = JSONObject().put("image", Base64.encodeToString(bytes, Base64.NO_WRAP))
            val res = postJson("/api/chat/uploadImage", json)
            if (res.optInt("code") == 0) res.optString("url") else null
        } catch (_: Exception) {
            null
        }
    }

    suspend fun getDevices(): JSONArray = withContext(Dispatchers.IO) {
        try {
            // Like the other list getters, any failure yields an empty array that cannot be told
            // apart from an empty result.
            getJson("/api/chat/devices").optJSONArray("data") ?: JSONArray()
        } catch (_: Exception) {
            JSONArray()
        }
    }

    suspend fun deleteDevice(id: String) {
        withContext(Dispatchers.IO) {
            try {
                // Errors are swallowed and the caller gets no result.
                postJson("/api/chat/deleteDevice", JSONObject().put("deviceId", id))
            } catch (_: Exception) {}
        }
    }

    suspend fun friends(): JSONArray = withContext(Dispatchers.IO) {
        try {
            getJson("/api/chat/friends").optJSONArray("data") ?: JSONArray()
        } catch (_: Exception) {
            JSONArray()
        }
    }

    suspend fun searchUsers(keyword: String): JSONArray = withContext(Dispatchers.IO) {
        try {
            getJson("/api/chat/search?q=" + URLEncoder.encode(keyword, "UTF-8")).optJSONArray("data") ?: JSONArray()
        } catch (_: Exception) {
            JSONArray()
        }
    }

    suspend fun getRecommend(): JSONArray = withContext(Dispatchers.IO) {
        try {
            getJson("/api/chat/recommend").optJSONArray("data") ?: JSONArray()
        } catch (_: Exception) {
            JSONArray()
        }
    }

    suspend fun getVisitors(): JSONArray = withContext(Dispatchers.IO) {
        try {
            getJson("/api/chat/visitors").optJSONArray("data") ?: JSONArray()
        } catch (_: Exception) {
            JSONArray()
        }
    }

    /** Whether [username] is online, and if not for how many minutes (0 when unknown). */
    suspend fun fetchOnline(username: String): Pair<Boolean, Long> = withContext(Dispatchers.IO) {
        try {
            val res = getJson("/api/chat/online?username=" + URLEncoder.encode(username, "UTF-8"))
            // A missing data object, and any failure, both read as offline.
            val data = res.optJSONObject("data")
            (data?.optBoolean("online") ?: false) to (data?.optLong("offlineMinutes") ?: 0L)
        } catch (_: Exception) {
            false to 0L
        }
    }

    suspend fun fetchRequests(): JSONArray = withContext(Dispatchers.IO) {
        try {
            getJson("/api/chat/requests").optJSONArray("data") ?: JSONArray()
        } catch (_: Exception) {
            JSONArray()
        }
    }

    suspend fun sendRequest(username: String): String? = withContext(Dispatchers.IO) {
        try {
            val res = postJson("/api/chat/request", JSONObject().put("username", username))
            if (res.optInt("code") == 0) null else res.optString("msg", "\u8bf7\u6c42\u5931\u8d25")
        } catch (e: Exception) {
            parseError(e)
        }
    }

    suspend fun sendFriendRequest(username: String): String? = withContext(Dispatchers.IO) {
        try {
            val res = postJson("/api/chat/friendRequest", JSONObject().put("username", username))
            if (res.optInt("code") == 0) null else res.optString("msg", "\u8bf7\u6c42\u5931\u8d25")
        } catch (e: Exception) {
            parseError(e)
        }
    }

    suspend fun accept(username: String): String? = withContext(Dispatchers.IO) {
        try {
            val res = postJson("/api/chat/accept", JSONObject().put("username", username))
            if (res.optInt("code") == 0) null else res.optString("msg", "\u8bf7\u6c42\u5931\u8d25")
        } catch (e: Exception) {
            parseError(e)
        }
    }

    suspend fun reject(username: String): String? = withContext(Dispatchers.IO) {
        try {
            val res = postJson("/api/chat/reject", JSONObject().put("username", username))
            if (res.optInt("code") == 0) null else res.optString("msg", "\u8bf7\u6c42\u5931\u8d25")
        } catch (e: Exception) {
            parseError(e)
        }
    }

    suspend fun deleteFriend(username: String): String? = withContext(Dispatchers.IO) {
        try {
            val res = postJson("/api/chat/deleteFriend", JSONObject().put("username", username))
            if (res.optInt("code") == 0) null else res.optString("msg", "\u8bf7\u6c42\u5931\u8d25")
        } catch (e: Exception) {
            parseError(e)
        }
    }

    suspend fun blockUser(username: String) {
        withContext(Dispatchers.IO) {
            try {
                // Fire-and-forget: errors are swallowed and nothing local changes.
                postJson("/api/chat/block", JSONObject().put("username", username))
            } catch (_: Exception) {}
        }
    }

    suspend fun setNote(username: String, note: String): String? = withContext(Dispatchers.IO) {
        try {
            val res = postJson("/api/chat/note", JSONObject().put("username", username).put("note", note))
            if (res.optInt("code") == 0) null else res.optString("msg", "\u8bf7\u6c42\u5931\u8d25")
        } catch (e: Exception) {
            parseError(e)
        }
    }

    suspend fun setDND(type: String, target: String, enabled: Boolean) {
        withContext(Dispatchers.IO) {
            try {
                // Errors are swallowed, so a failed toggle leaves the server setting unchanged
                // with no signal to the caller.
                postJson(
                    "/api/chat/dnd",
                    JSONObject().put("type", type).put("target", target).put("enabled", enabled)
                )
            } catch (_: Exception) {}
        }
    }

    suspend fun send(
        type: String,
        target: String,
        text: String,
        msgType: String? = "text",
        content: String? = ""
    ): String? = withContext(Dispatchers.IO) {
        try {
            val json = JSONObject()
                .put("target", target)
                .put("type", type)
                .put("text", text)
                .put("msgType", msgType ?: "text")
            // content is added only when non-empty; plain text messages send just the four fixed
            // fields.
            if (!content.isNullOrEmpty()) json.put("content", content)
            // Only the server is called. The local message cache is not changed here.
            val res = postJson("/api/chat/send", json)
            if (res.optInt("code") == 0) null else res.optString("msg", "\u8bf7\u6c42\u5931\u8d25")
        } catch (e: Exception) {
            parseError(e)
        }
    }

    suspend fun fetchHistory(type: String, target: String, before: Long = 0L): List<ChatMessage> =
        withContext(Dispatchers.IO) {
            try {
                // before = 0 asks for the newest page; type and target are URL-encoded.
                val res = getJson(
                    "/api/chat/history?type=" + URLEncoder.encode(type, "UTF-8") +
                        "&target=" + URLEncoder.encode(target, "UTF-8") + "&before=" + before
                )
                // A non-zero code gives an empty list, the same as a failure.
                if (res.optInt("code") != 0) return@withContext emptyList()
                val arr = res.optJSONArray("data") ?: JSONArray()
                val list = mutableListOf<ChatMessage>()
                for (i in 0 until arr.length()) {
                    list.add(parseMsg(arr.getJSONObject(i)))
                }
                // Only the newest page is cached, so paging back with before never replaces what
                // loadCachedMessages returns.
                if (before == 0L) ChatCache.save("msg_${username}_${type}_$target", arr.toString())
                list
            } catch (_: Exception) {
                emptyList()
            }
        }

    suspend fun pollMessages(since: Long): List<ChatMessage> = withContext(Dispatchers.IO) {
        // No try here: network, HTTP and JSON errors all reach catchUpMissed, which keeps syncTs
        // so the same range is asked for again.
        val res = getJson("/api/chat/poll?since=$since")
        val arr = res.optJSONArray("data") ?: JSONArray()
        val list = mutableListOf<ChatMessage>()
        for (i in 0 until arr.length()) {
            list.add(parseMsg(arr.getJSONObject(i)))
        }
        list
    }

    suspend fun deleteMessage(id: Long): String? = withContext(Dispatchers.IO) {
        try {
            val res = postJson("/api/chat/deleteMessage", JSONObject().put("id", id))
            if (res.optInt("code") == 0) {
                // The local copy is removed and blocked only after the server confirms, so a
                // failed delete leaves the message visible.
                removeMessageLocal(id)
                null
            } else {
                res.optString("msg", "\u8bf7\u6c42\u5931\u8d25")
            }
        } catch (e: Exception) {
            parseError(e)
        }
    }

    suspend fun batchDeleteMessages(ids: Set<Long>): String? = withContext(Dispatchers.IO) {
        try {
            val arr = JSONArray()
            // Each id is added as a JSON number in the ids array.
            ids.forEach { arr.put(it) }
            val res = postJson("/api/chat/deleteMessages", JSONObject().put("ids", arr))
            if (res.optInt("code") == 0) {
                // On success the whole set is removed and persisted in one write.
                removeMessagesLocal(ids)
                null
            } else {
                res.optString("msg", "\u8bf7\u6c42\u5931\u8d25")
            }
        } catch (e: Exception) {
            parseError(e)
        }
    }

    suspend fun deleteConversation(type: String, target: String): String? = withContext(Dispatchers.IO) {
        try {
            // Only the server call is made; the cached conversation and its messages stay in
            // memory.
            val res = postJson("/api/chat/deleteConversation", JSONObject().put("type", type).put("target", target))
            if (res.optInt("code") == 0) null else res.optString("msg", "\u8bf7\u6c42\u5931\u8d25")
        } catch (e: Exception) {
            parseError(e)
        }
    }

    suspend fun clearChatHistoryWithServer(convKey: String) {
        withContext(Dispatchers.IO) {
            try {
                // Takes the conversation key string itself, not separate type and target. Errors
                // are swallowed.
                postJson("/api/chat/clearHistory", JSONObject().put("key", convKey))
            } catch (_: Exception) {}
        }
    }

    suspend fun myGroups(): JSONArray = withContext(Dispatchers.IO) {
        try {
            getJson("/api/chat/groups").optJSONArray("data") ?: JSONArray()
        } catch (_: Exception) {
            JSONArray()
        }
    }

    /** The new group's number, or null when it was not created. */
    suspend fun createGroup(name: String): String? = withContext(Dispatchers.IO) {
        try {
            val res = postJson("/api/chat/createGroup", JSONObject().put("name", name))
            if (res.optInt("code") == 0) res.optJSONObject("data")?.optString("id") else null
        } catch (e: Exception) {
            null
        }
    }

    suspend fun joinGroup(groupId: Int): String? = withContext(Dispatchers.IO) {
        try {
            val res = postJson("/api/chat/joinGroup", JSONObject().put("groupId", groupId))
            if (res.optInt("code") == 0) null else res.optString("msg", "\u8bf7\u6c42\u5931\u8d25")
        } catch (e: Exception) {
            parseError(e)
        }
    }

    suspend fun leaveGroup(groupId: Int): String? = withContext(Dispatchers.IO) {
        try {
            val res = postJson("/api/chat/leaveGroup", JSONObject().put("groupId", groupId))
            if (res.optInt("code") == 0) null else res.optString("msg", "\u8bf7\u6c42\u5931\u8d25")
        } catch (e: Exception) {
            parseError(e)
        }
    }

    suspend fun dissolveGroup(groupId: Int): String? = withContext(Dispatchers.IO) {
        try {
            val res = postJson("/api/chat/dissolveGroup", JSONObject().put("groupId", groupId))
            if (res.optInt("code") == 0) null else res.optString("msg", "\u8bf7\u6c42\u5931\u8d25")
        } catch (e: Exception) {
            parseError(e)
        }
    }

    suspend fun groupMembers(groupId: Int): List<GroupMember> = withContext(Dispatchers.IO) {
        try {
            // groupId is an Int, so it goes into the query without encoding.
            val arr = getJson("/api/chat/groupMembers?groupId=$groupId").optJSONArray("data") ?: JSONArray()
            (0 until arr.length()).map { i -> arr.getJSONObject(i).let { GroupMember(it.optString("username"), it.optString("avatar"), it.optBoolean("isAdmin", false)) } }
        } catch (_: Exception) {
            emptyList()
        }
    }

    suspend fun kickMember(groupId: Int, username: String): String? = withContext(Dispatchers.IO) {
        try {
            val res = postJson("/api/chat/kickMember", JSONObject().put("groupId", groupId).put("username", username))
            if (res.optInt("code") == 0) null else res.optString("msg", "\u8bf7\u6c42\u5931\u8d25")
        } catch (e: Exception) {
            parseError(e)
        }
    }

    suspend fun setGroupAdmin(groupId: Int, username: String): String? = withContext(Dispatchers.IO) {
        try {
            val res = postJson("/api/chat/setGroupAdmin", JSONObject().put("groupId", groupId).put("username", username))
            if (res.optInt("code") == 0) null else res.optString("msg", "\u8bf7\u6c42\u5931\u8d25")
        } catch (e: Exception) {
            parseError(e)
        }
    }

    suspend fun removeGroupAdmin(groupId: Int, username: String) {
        withContext(Dispatchers.IO) {
            try {
                postJson("/api/chat/removeGroupAdmin", JSONObject().put("groupId", groupId).put("username", username))
            } catch (_: Exception) {}
        }
    }

    suspend fun getGroupAnnouncement(groupId: Int): String = withContext(Dispatchers.IO) {
        try {
            // The announcement is read as the data string. A missing field or any failure gives an
            // empty string.
            getJson("/api/chat/groupAnnouncement?groupId=$groupId").optString("data", "")
        } catch (_: Exception) {
            ""
        }
    }

    suspend fun setGroupAnnouncement(groupId: Int, text: String): String? = withContext(Dispatchers.IO) {
        try {
            val res = postJson("/api/chat/groupAnnouncement", JSONObject().put("groupId", groupId).put("text", text))
            if (res.optInt("code") == 0) null else res.optString("msg", "\u8bf7\u6c42\u5931\u8d25")
        } catch (e: Exception) {
            parseError(e)
        }
    }

    /** The group's new avatar URL, or null when the upload failed. */
    suspend fun updateGroupAvatar(groupId: Int, ext: String, base64: String): String? = withContext(Dispatchers.IO) {
        try {
            // The image goes as a Base64 string with its extension next to the group id.
            val json = JSONObject().put("groupId", groupId).put("image", base64).put("ext", ext)
            val res = postJson("/api/chat/groupAvatar", json)
            if (res.optInt("code") == 0) res.optJSONObject("data")?.optString("url") else null
        } catch (e: Exception) {
            null
        }
    }

    suspend fun getMoments(): List<Map<String, Any>> = withContext(Dispatchers.IO) {
        try {
            getJson("/api/chat/moments").optJSONArray("data")?.let { a -> List(a.length()) { toMap(a.getJSONObject(it)) } } ?: emptyList()
        } catch (_: Exception) {
            emptyList()
        }
    }

    suspend fun postMoment(text: String, mediaUrls: String): String? = withContext(Dispatchers.IO) {
        try {
            // text and image are always sent, even when empty.
            val res = postJson("/api/chat/postMoment", JSONObject().put("text", text).put("image", mediaUrls))
            if (res.optInt("code") == 0) null else res.optString("msg", "\u8bf7\u6c42\u5931\u8d25")
        } catch (e: Exception) {
            parseError(e)
        }
    }

    suspend fun likeMoment(momentId: Int) {
        withContext(Dispatchers.IO) {
            try {
                // Like or unlike is fire-and-forget; the caller cannot tell whether it worked.
                postJson("/api/chat/likeMoment", JSONObject().put("id", momentId))
            } catch (_: Exception) {}
        }
    }

    suspend fun unlikeMoment(momentId: Int) {
        withContext(Dispatchers.IO) {
            try {
                postJson("/api/chat/unlikeMoment", JSONObject().put("id", momentId))
            } catch (_: Exception) {}
        }
    }

    suspend fun commentMoment(momentId: Int, text: String): String? = withContext(Dispatchers.IO) {
        try {
            val res = postJson("/api/chat/commentMoment", JSONObject().put("id", momentId).put("text", text))
            if (res.optInt("code") == 0) null else res.optString("msg", "\u8bf7\u6c42\u5931\u8d25")
        } catch (e: Exception) {
            parseError(e)
        }
    }

    suspend fun fetchMemories(): JSONArray = withContext(Dispatchers.IO) {
        try {
            getJson("/api/chat/memories").optJSONArray("data") ?: JSONArray()
        } catch (_: Exception) {
            JSONArray()
        }
    }

    suspend fun deleteMemory(id: Long): String? = withContext(Dispatchers.IO) {
        try {
            val res = postJson("/api/chat/deleteMemory", JSONObject().put("id", id))
            if (res.optInt("code") == 0) null else res.optString("msg", "\u8bf7\u6c42\u5931\u8d25")
        } catch (e: Exception) {
            parseError(e)
        }
    }

    suspend fun clearMemories(): String? = withContext(Dispatchers.IO) {
        try {
            val res = postJson("/api/chat/clearMemories", JSONObject())
            if (res.optInt("code") == 0) null else res.optString("msg", "\u8bf7\u6c42\u5931\u8d25")
        } catch (e: Exception) {
            parseError(e)
        }
    }

    suspend fun fetchProactiveSetting(): Boolean = withContext(Dispatchers.IO) {
        try {
            // A missing data object, and any failure, both read as disabled.
            getJson("/api/chat/proactive").optJSONObject("data")?.optBoolean("enabled") ?: false
        } catch (_: Exception) {
            false
        }
    }

    suspend fun setProactiveSetting(enabled: Boolean): String? = withContext(Dispatchers.IO) {
        try {
            val res = postJson("/api/chat/proactive", JSONObject().put("enabled", enabled))
            if (res.optInt("code") == 0) null else res.optString("msg", "\u8bf7\u6c42\u5931\u8d25")
        } catch (e: Exception) {
            parseError(e)
        }
    }

    suspend fun pingServer(): Boolean = withContext(Dispatchers.IO) {
        try {
            // True only when the server replies with code 0. Any exception counts as unreachable.
            getJson("/api/ping").optInt("code") == 0
        } catch (_: Exception) {
            false
        }
    }

    internal fun parseMsg(j: JSONObject): ChatMessage {
        // Missing fields fall back to defaults: id 0, empty strings, and msgType text. A message
        // without an id can never be matched by the id-based delete or recall code.
        return ChatMessage(
            id = j.optLong("id"),
            from = j.optString("from"),
            type = j.optString("type"),
            target = j.optString("target"),
            text = j.optString("text"),
            time = j.optString("time"),
            avatar = j.optString("avatar"),
            msgType = j.optString("msgType", "text"),
            fromName = j.optString("fromName", "")
        )
    }

    /** AI 回复默认模型（从 SP 读取，默认 deepseek-v4.1-flash） */
    fun getAIModel(context: Context): String {
        // Read from a plain settings file. A fixed default model id is returned when nothing has
        // been saved.
        return context.getSharedPreferences("chat_settings", Context.MODE_PRIVATE)
            .getString("ai_model", "deepseek-v4.1-flash") ?: "deepseek-v4.1-flash"
    }

    /** 保存 AI 默认模型 */
    fun saveAIModel(context: Context, model: String) {
        // apply writes asynchronously, but getAIModel sees the new value at once through the
        // in-memory prefs.
        context.getSharedPreferences("chat_settings", Context.MODE_PRIVATE)
            .edit().putString("ai_model", model).apply()
    }

}

/**
 * Set once by devId. Later calls return it and ignore their context.
 */
private var cachedDeviceId:String?=null
// Android ID, cached after the first lookup; falls back to a timestamp-based id when missing or empty
internal fun devId(context: Context?):String{cachedDeviceId?.let{return it};val id=Settings.Secure.getString(context?.contentResolver,Settings.Secure.ANDROID_ID)?.takeIf{it.isNotEmpty()}?:("unknown-"+System.currentTimeMillis());cachedDeviceId=id;return id}

internal fun secretKey():String{return "YOUR_SECRET_KEY"}

/** The X-App-Key header value. */
internal fun k(): String = secretKey()

/**
 * Keys keep the order keys() yields. Nested objects become maps and arrays lists, as the moment
 * feed reads its media, likes and comments.
 */
fun JSONObject.toMap():Map<String,Any> =keys().asSequence().associateWith{plain(opt(it))}

private fun plain(v: Any?): Any = when (v) { is JSONObject -> v.toMap(); is JSONArray -> List(v.length()) { plain(v.opt(it)) }; else -> v ?: "" }

/** The same conversion, called as a plain function. */
@JvmName("toMapOf")
fun toMap(json: JSONObject): Map<String, Any> = json.toMap()

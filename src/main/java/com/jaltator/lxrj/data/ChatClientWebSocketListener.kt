/*
 * Keeps ChatClient's connection flag and last-receive time up to date, and routes each incoming
 * JSON frame by its "type" into ChatClient state. Chat messages are appended under a conversation
 * key, typing markers go into the aiTyping set, streamed AI text builds up in aiStreams, and
 * recalls are marked by id. Unknown types and the two friend events do nothing. Any exception
 * while handling a frame is swallowed, so one bad frame is dropped without affecting the socket.
 * Closing only clears the flag, while a close or a failure also drops ChatClient.ws and schedules
 * a reconnect.
 */
package com.jaltator.lxrj.data

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.json.JSONObject

val wsListener = object : WebSocketListener() {
    override fun onOpen(ws: WebSocket, response: Response) {
        ChatClient.lastRecvAt = System.currentTimeMillis()
        ChatClient.wsConnected.value = true
    }
    override fun onMessage(ws: WebSocket, text: String) {
        ChatClient.lastRecvAt = System.currentTimeMillis()
        try {
            // Text that is not valid JSON throws here and is dropped by the outer catch.
            val j = JSONObject(text)
            val type = j.optString("type")
            when (type) {
                "msg" -> {
                    val m = ChatClient.parseMsg(j.optJSONObject("data"))
                    // Echoes of our own messages and group messages go under the target (the group
                    // id), and other incoming messages under the sender, so both sides share one
                    // conversation key.
                    val convKey = if (m.from == ChatClient.username || m.type == "group") "${m.type}:${m.target}" else "${m.type}:${m.from}"
                    ChatClient.appendMessage(convKey, m)
                    // AI 消息到达 → 移除该会话的流式状态与输入中标记
                    if (m.from == "zhenxun_ai") {
                        // This matches the "friend:<from>" key used by ai_chunk and ai_done only
                        // when the message type is "friend".
                        val ck = "${m.type}:${m.from}"
                        if (ChatClient.aiStreams.value.containsKey(ck)) {
                            // A new map is assigned instead of mutating the old one, so observers
                            // of aiStreams see a changed value.
                            val ns = ChatClient.aiStreams.value.toMutableMap(); ns.remove(ck); ChatClient.aiStreams.value = ns
                        }
                        ChatClient.aiTyping.value = ChatClient.aiTyping.value - ck
                    }
                    // Each message starts its own unawaited Main-thread refresh of the
                    // conversation list.
                    try { CoroutineScope(Dispatchers.Main).launch { ChatClient.fetchConversations() } } catch (e: Exception) {}
                    // Echoes of our own messages are not notified.
                    if (m.from != ChatClient.username) ChatClient.maybeNotify(m)
                }
                "typing" -> {
                    // 对端在输入：记入 aiTyping（key 为 friend:<对端账号>）
                    val from = j.optString("from")
                    if (from.isNotEmpty()) {
                        val ck = "friend:$from"
                        // The membership check keeps repeated typing frames from reassigning an
                        // identical set.
                        if (ck !in ChatClient.aiTyping.value) ChatClient.aiTyping.value = ChatClient.aiTyping.value + ck
                    }
                }
                "ai_chunk" -> {
                    // AI 流式回复增量：累积到 aiStreams
                    val from = j.optString("from")
                    // This return leaves onMessage entirely, not just this branch.
                    if (from.isEmpty()) return
                    val ck = "friend:$from"
                    val chunk = j.optString("chunk")
                    if (chunk.isNotEmpty()) {
                        val ns = ChatClient.aiStreams.value.toMutableMap()
                        // The first chunk creates the stream state, and later ones append to it,
                        // so chunks "Hel" then "lo" give text "Hello".
                        val cur = ns[ck] ?: ChatClient.AIStreamState(ck, from)
                        ns[ck] = cur.copy(text = cur.text + chunk)
                        ChatClient.aiStreams.value = ns
                    }
                    ChatClient.aiTyping.value = ChatClient.aiTyping.value - ck
                }
                "ai_done" -> {
                    // AI 流式结束：标记 done
                    val from = j.optString("from")
                    if (from.isEmpty()) return
                    val ck = "friend:$from"
                    val ns = ChatClient.aiStreams.value.toMutableMap()
                    // An ai_done with no earlier chunks creates no entry.
                    ns[ck]?.let { ns[ck] = it.copy(done = true) }
                    ChatClient.aiStreams.value = ns
                    ChatClient.aiTyping.value = ChatClient.aiTyping.value - ck
                }
                "avatar" -> {
                    // 头像更新：刷新资料与会话列表
                    try { CoroutineScope(Dispatchers.Main).launch { ChatClient.fetchProfile(); ChatClient.fetchConversations() } } catch (e: Exception) {}
                    ChatClient.newMsgTick.value = System.currentTimeMillis()
                }
                "friend_request" -> { }
                "friend_accepted" -> { }
                "msg_deleted" -> {
                    // 消息被撤回：按 id 标记撤回
                    val id = j.optJSONObject("data")?.optLong("id") ?: 0L
                    // A missing data object or id reads as 0 and is ignored.
                    if (id != 0L) ChatClient.markMessageRecalled(id)
                }
            }
        } catch (e: Exception) {}
    }
    override fun onClosing(ws: WebSocket, code: Int, reason: String) { ChatClient.wsConnected.value = false }
    // Clearing ws before scheduleReconnect leaves no stale socket reference behind.
    override fun onClosed(ws: WebSocket, code: Int, reason: String) { ChatClient.wsConnected.value = false; ChatClient.ws = null; ChatClient.scheduleReconnect() }
    override fun onFailure(ws: WebSocket, t: Throwable, response: Response?) { ChatClient.wsConnected.value = false; ChatClient.ws = null; ChatClient.scheduleReconnect() }
}

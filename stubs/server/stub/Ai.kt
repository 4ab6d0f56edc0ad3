/*
 * Stand-in for the app's servers, written for tests; not the product's server. Start it from a test:
 * val base = StubServer().start()  // "http://127.0.0.1:P"  (built by: mvn -B -o test-compile)
 *
 * This file: the AI companion zhenxun_ai. It is no AI: when a user sends it a message, the answer is
 * computed from that message and the stored state (the text quoted back with its length, how many
 * messages the user has sent it, how many memories it keeps), and the message is filed as an AI
 * memory (type by keyword). The answer is streamed over the user's sockets as
 *   {"type":"typing","isTyping":true,"cid":"zhenxun_ai"}
 *   {"type":"aiChat","streaming":{"active":"zhenxun_ai","from":"zhenxun_ai","state":"开","sid":<id of the user's message>}}
 *   {"type":"aiChat","streaming":{…,"state":"字","t":"<next 4 characters>"}}   (repeated)
 *   {"type":"aiChat","streaming":{…,"state":"完"}}
 * then stored as a normal message from zhenxun_ai (pushed as newMessage), then typing false.
 */
package stub

import org.json.JSONObject
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

internal class AiCompanion(private val s: State, private val stepMs: Long) {
    private val exec: ExecutorService = Executors.newSingleThreadExecutor { r -> Thread(r, "stub-ai").apply { isDaemon = true } }

    /** Called under the state lock right after [msg] (from [user] to zhenxun_ai) was stored. */
    fun answer(user: User, msg: Msg) {
        val reply = compose(user, msg)
        val uid = user.uid
        exec.execute {
            try {
                frame(uid, JSONObject().put("type", "typing").put("isTyping", true).put("cid", AI_NAME))
                frame(uid, stream("开") { put("sid", msg.id) })
                val cps = reply.codePoints().toArray()
                for (i in cps.indices step 4) {
                    pause(); frame(uid, stream("字") { put("t", String(cps, i, minOf(4, cps.size - i))) })
                }
                pause(); frame(uid, stream("完"))
                synchronized(s) {
                    val u = s.users[uid]
                    if (u != null && !u.deleted) s.store(s.ai, "friend", uid, reply, "text")
                    s.push(uid, JSONObject().put("type", "typing").put("isTyping", false).put("cid", AI_NAME))
                }
            } catch (_: InterruptedException) {}
        }
    }

    fun shutdown() { exec.shutdownNow() }

    private fun pause() { if (stepMs > 0) Thread.sleep(stepMs) }
    private fun frame(uid: Int, f: JSONObject) = synchronized(s) { s.push(uid, f) }
    private fun stream(state: String, extra: JSONObject.() -> Unit = {}): JSONObject = JSONObject().put("type", "aiChat")
        .put("streaming", JSONObject().put("active", AI_NAME).put("from", AI_NAME).put("state", state).apply(extra))

    private fun compose(user: User, msg: Msg): String {
        val count = s.messages.count { it.type == "friend" && it.from == user.uid && it.target == s.ai.uid }
        if (msg.msgType == "image") return "${user.display}，我收到了你的第${count}条消息，是一张图片。"
        val text = msg.text.trim()
        remember(user, text)
        return "${user.display}，你说「$text」（${text.codePointCount(0, text.length)}个字）。" +
            "这是你对我说的第${count}句话，我记着${user.memories.size}件关于你的事。"
    }

    /** Files the message as a memory; the same sentence again raises its importance and count. */
    private fun remember(user: User, text: String) {
        if (text.isEmpty()) return
        val content = text.take(100)
        val old = user.memories.firstOrNull { it.content == content }
        if (old != null) {
            old.mentionCount++; old.importance = minOf(5, old.importance + 1); old.lastMentioned = s.now(); return
        }
        val type = when {
            listOf("喜欢", "爱", "讨厌").any { it in text } -> "preference"
            listOf("我是", "我叫", "我在").any { it in text } -> "fact"
            listOf("朋友", "妈", "爸", "家人").any { it in text } -> "relation"
            else -> "event"
        }
        user.memories += Memory(s.nextMemory++, type, content, if (type == "event") 1 else 3, 1, s.now())
    }
}

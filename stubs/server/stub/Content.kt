/*
 * Stand-in for the app's servers, written for tests; not the product's server. Start it from a test:
 * val base = StubServer().start()  // "http://127.0.0.1:P"  (built by: mvn -B -o test-compile)
 *
 * This file: the content side (ApiClient's siteConfig / categories / works / apps / supportReplies,
 * the emoji and material lists, the AI model list) held as state, and the files it references,
 * generated in code at start: solid-colour PNGs, short WAV tones, a small APK-like zip, two HTML pages.
 * All paths in the content are relative to the file tree /app/file/ (emoji/material urls relative to
 * /app/), as the client prefixes them with its host.
 */
package stub

import org.json.JSONArray
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.security.MessageDigest
import java.util.zip.CRC32
import java.util.zip.DeflaterOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** Generators for the placeholder files. */
internal object Gen {
    fun colorOf(s: String) = (s.hashCode() and 0x7f7f7f) or 0x404040
    fun png(w: Int, h: Int, rgb: Int): ByteArray {
        val raw = ByteArrayOutputStream()
        repeat(h) { raw.write(0); repeat(w) { raw.write(rgb shr 16 and 255); raw.write(rgb shr 8 and 255); raw.write(rgb and 255) } }
        val z = ByteArrayOutputStream().also { b -> DeflaterOutputStream(b).use { it.write(raw.toByteArray()) } }.toByteArray()
        val out = ByteArrayOutputStream()
        out.write(byteArrayOf(-119, 80, 78, 71, 13, 10, 26, 10))
        fun chunk(type: String, data: ByteArray) {
            out.write(ByteBuffer.allocate(4).putInt(data.size).array())
            val td = type.toByteArray() + data
            out.write(td)
            out.write(ByteBuffer.allocate(4).putInt(CRC32().apply { update(td) }.value.toInt()).array())
        }
        chunk("IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(8).put(2).put(0).put(0).put(0).array())
        chunk("IDAT", z); chunk("IEND", ByteArray(0))
        return out.toByteArray()
    }
    /** 16-bit mono PCM sine tone. */
    fun wav(freq: Double, ms: Int, rate: Int = 8000): ByteArray {
        val n = rate * ms / 1000
        val b = ByteBuffer.allocate(44 + 2 * n).order(ByteOrder.LITTLE_ENDIAN)
        b.put("RIFF".toByteArray()).putInt(36 + 2 * n).put("WAVE".toByteArray()).put("fmt ".toByteArray())
            .putInt(16).putShort(1).putShort(1).putInt(rate).putInt(rate * 2).putShort(2).putShort(16)
            .put("data".toByteArray()).putInt(2 * n)
        for (i in 0 until n) b.putShort((Math.sin(2 * Math.PI * freq * i / rate) * 8000).toInt().toShort())
        return b.array()
    }
    /** A zip shaped like an APK (manifest text, pseudo-random classes.dex), a few KB. */
    fun apk(pkg: String, versionCode: Int): ByteArray {
        // Unlike a real APK, the AndroidManifest.xml entry here is plain text rather than
        // Android's compiled binary XML, classes.dex is random bytes (the same for the same
        // versionCode, which seeds the Random) rather than Dalvik bytecode, and no signature is
        // written, so Android cannot install the result; only its bytes and their SHA-256 hash
        // carry meaning.
        val out = ByteArrayOutputStream()
        ZipOutputStream(out).use { z ->
            z.putNextEntry(ZipEntry("AndroidManifest.xml"))
            z.write("<manifest package=\"$pkg\" versionCode=\"$versionCode\"/>".toByteArray())
            z.putNextEntry(ZipEntry("classes.dex"))
            z.write(ByteArray(4096).also { java.util.Random(versionCode.toLong()).nextBytes(it) })
            z.putNextEntry(ZipEntry("META-INF/MANIFEST.MF")); z.write("Manifest-Version: 1.0\n".toByteArray())
        }
        return out.toByteArray()
    }
    fun sha256(b: ByteArray) = MessageDigest.getInstance("SHA-256").digest(b).joinToString("") { "%02x".format(it) }
    fun mime(path: String) = when (path.substringAfterLast('.').lowercase()) {
        "png" -> "image/png"; "jpg", "jpeg" -> "image/jpeg"; "gif" -> "image/gif"; "webp" -> "image/webp"
        "wav" -> "audio/wav"; "mp3" -> "audio/mpeg"; "mp4" -> "video/mp4"
        "apk" -> "application/vnd.android.package-archive"; "html" -> "text/html; charset=utf-8"
        else -> "application/octet-stream"
    }
}

/** The content catalogue; built once at start, its files put into the state's file tree. */
internal class Content(private val s: State) {
    val siteConfig = JSONObject()
    val categories = JSONArray(); val works = JSONArray(); val apps = JSONArray()
    val supportReplies = JSONArray(); val emojis = JSONArray(); val materials = JSONArray()
    val aiModels = arr(listOf("deepseek-v4.1-flash", "stub-echo"))

    private fun img(path: String, rgb: Int, size: Int = 32) = path.also { s.files[it] = StubFile(Gen.png(size, size, rgb), "image/png") }
    private fun page(path: String, title: String) = path.also {
        s.files[it] = StubFile("<html><body><h1>$title</h1></body></html>".toByteArray(), Gen.mime(it))
    }

    init {
        siteConfig.put("siteName", "真寻语音包（测试）").put("logo", img("img/logo.png", 0xE91E63))
            .put("supportImg", img("img/support.png", 0x4CAF50)).put("supportUrl", "").put("supportBiliUrl", "")
            .put("announceId", "1").put("announceText", "测试服务器公告：欢迎使用")
            .put("announceImg", img("img/announce.png", 0xFF9800)).put("announceVideo", "")
            .put("aboutText", "真寻语音包 测试服务器").put("aboutImg", img("img/about.png", 0x3F51B5)).put("aboutVideo", "")
            .put("bgImage", img("img/bg.png", 0xFFF3E0, 64)).put("card_opacity", 0.25)
            .put("dailyPlayPopup", true).put("dailyPlayPopupText", "今天也来听听真寻吧").put("autoPlayNext", false)
            .put("homeCardCount", 3).put("homeCardLayout", "horizontal").put("theme", "normal")
        page("pages/help.html", "帮助"); page("pages/games.html", "小游戏")

        val cats = linkedMapOf("日常" to listOf("早安", "晚安"), "战斗" to listOf("攻击", "受伤"))
        var workId = 0
        for ((ci, entry) in cats.entries.withIndex()) {
            val (name, subs) = entry
            val subCover = JSONObject()
            subs.forEachIndexed { si, sub -> subCover.put(sub, img("covers/c${ci + 1}s${si + 1}.png", Gen.colorOf(sub))) }
            categories.put(JSONObject().put("name", name).put("sub", arr(subs)).put("cover", img("covers/c${ci + 1}.png", Gen.colorOf(name)))
                .put("show", true).put("subCover", subCover))
            for (sub in subs) {
                workId++
                val audio = "audio/w$workId.wav"
                s.files[audio] = StubFile(Gen.wav(440.0 * Math.pow(2.0, workId / 12.0), 400), "audio/wav")
                works.put(JSONObject().put("id", workId).put("nick", "$name·$sub").put("mainCate", name).put("subCate", sub).put("audio", audio))
            }
        }

        val apkPath = "apk/lxrj-1.9.50.apk"
        val apk = Gen.apk("com.jaltator.lxrj", 224).also { s.files[apkPath] = StubFile(it, Gen.mime(apkPath)) }
        apps.put(JSONObject().put("id", 1).put("name", "真寻语音包").put("desc", "新版本：测试服务器构建").put("tag", "更新")
            .put("url", "").put("icon", img("icons/lxrj.png", 0xE91E63)).put("apk", apkPath).put("version", "1.9.50")
            .put("versionCode", 224).put("packageName", "com.jaltator.lxrj").put("sha256", Gen.sha256(apk)))
        apps.put(JSONObject().put("id", 2).put("name", "小游戏合集").put("desc", "网页小游戏").put("tag", "网页")
            .put("url", "pages/games.html").put("icon", img("icons/games.png", 0x009688)).put("apk", "").put("version", "")
            .put("versionCode", 0).put("packageName", "").put("sha256", ""))

        supportReplies.put(JSONObject().put("nick", "小明").put("amount", "6.00").put("msg", "加油！").put("reply", "谢谢支持"))
            .put(JSONObject().put("nick", "阿花").put("amount", "30.00").put("msg", "希望多更新").put("reply", "会的"))

        for ((i, n) in listOf("开心", "生气", "哭哭").withIndex())
            emojis.put(JSONObject().put("url", "file/" + img("emoji/e${i + 1}.png", Gen.colorOf(n))).put("name", n))
        for ((i, n) in listOf("贴纸一" to "贴纸", "贴纸二" to "贴纸", "背景一" to "背景").withIndex())
            materials.put(JSONObject().put("url", "file/" + img("materials/m${i + 1}.png", Gen.colorOf(n.first))).put("name", n.first).put("category", n.second))
    }

    /** The URL-only app and the links open in a browser: they are made absolute at answer time. */
    fun appsJson(): JSONArray = JSONArray(apps.toString()).also { a ->
        for (i in 0 until a.length()) a.getJSONObject(i).let { if (it.optString("url").isNotEmpty()) it.put("url", s.abs(it.optString("url"))) }
    }
    /** Crash logs the app uploaded (CrashUploader). */
    val crashLogs = mutableListOf<String>()

    fun siteConfigJson(): JSONObject = JSONObject(siteConfig.toString())
        .put("links", arr(listOf(JSONObject().put("name", "帮助").put("url", s.abs("pages/help.html")))))
}

internal fun Routes.contentRoutes(c: Content) {
    get("/api/siteConfig", auth = false) { c.siteConfigJson() }
    get("/api/categories", auth = false) { c.categories }
    get("/api/works", auth = false) { c.works }
    get("/api/apps", auth = false) { c.appsJson() }
    get("/api/supportReplies", auth = false) { JSONObject().put("data", c.supportReplies) }
    get("/api/emojis", auth = false) { c.emojis }
    get("/api/materials", auth = false) { c.materials }
    get("/api/ai-models", auth = false) { ok(c.aiModels) }
    post("/api/crash", auth = false) { call -> c.crashLogs += call.str("log"); ok(null) }
}

/*
 * Fetches the app's site config, categories, works, apps and support replies over HTTP, and wraps
 * the chat account's memory, proactive-message and moment calls under the names the screens use.
 * init must run first, because the shared request helper and the asset reader both read
 * appContext. Each fetcher sends a GET, parses the body into model objects, and saves the raw text
 * through Cache only after it parses. When a fetch fails, most fetchers fall back to the parsed
 * cached copy, then to a bundled asset, then to an empty default.
 */
package com.jaltator.lxrj.data

import android.content.Context
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject

object ApiClient {
    /**
     * BASE is a getter, so it is rebuilt from Endpoints.host on every read and a changed host
     * takes effect on the next request.
     */
    val BASE get() = Endpoints.host("api") + "/app"
    val FILE get() = "$BASE/file/"
    lateinit var appContext: Context
    /**
     * Only categories() sets this flag: true when its request or parse fails, false once the
     * request returns.
     */
    var offlineMode = false

    /**
     * One client is shared by every request, so each call reuses its connection pool and timeouts.
     */
    private val client = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()

    // Reads a bundled JSON file from assets/data, or null if it is missing or unreadable.
    suspend fun assetJson(name: String) = withContext(Dispatchers.IO) {
        try {
            appContext.assets?.open("data/$name")?.bufferedReader()?.use { it.readText() }
        } catch (_: Exception) { null }
    }

    /**
     * Any failure yields an empty map: a missing asset, bad JSON, or a bad value. One unreadable
     * key discards the whole map, not just that entry.
     */
    suspend fun assetAudioMap(): Map<String, String> = withContext(Dispatchers.IO) {
        try {
            val json = JSONObject(assetJson("asset_map.json") ?: return@withContext emptyMap())
            val map = mutableMapOf<String, String>()
            json.keys().forEach { map[it] = json.getString(it) }
            map
        } catch (_: Exception) { emptyMap() }
    }

    fun init(context: Context) {
        // The application context is stored rather than the caller's context, so the singleton
        // does not hold on to an Activity.
        appContext = context.applicationContext
    }

    /**
     * The HTTP status is not checked, so any body goes to the caller's parser. A missing body
     * becomes "", which JSONObject and JSONArray reject, sending the caller to its fallback.
     */
    private suspend fun get(url: String): String = withContext(Dispatchers.IO) {
        client.newCall(Request.Builder()
            .header("X-App-Key", k())
            .header("X-Ts", System.currentTimeMillis().toString())
            .header("X-Device-Id", devId(appContext))
            .url(url)
            .build()
        ).execute().use { it.body?.string() ?: "" }
    }

    /**
     * A failed request and a bad body both land in the catch. There a default SiteConfig() is used
     * only if no cached copy parses.
     */
    suspend fun siteConfig(): SiteConfig = try {
        val text = get("$BASE/api/siteConfig")
        // The body is cached only once it parses, so a bad body leaves the last good copy for the
        // catch to read back.
        parseConfig(text).also { Cache.save("config.json", text) }
    } catch (_: Exception) {
        cachedSiteConfig() ?: SiteConfig()
    }

    // Falls back to the cached copy, then to the bundled asset, when the request fails.
    suspend fun categories(): List<Category> = try {
        val text = get("$BASE/api/categories")
        offlineMode = false
        parseCategories(text).also { Cache.save("categories.json", text) }
    } catch (_: Exception) {
        offlineMode = true
        cachedCategories() ?: assetJson("categories.json")?.let { parseCategories(it) } ?: emptyList()
    }

    suspend fun works(): List<Work> = try {
        val text = get("$BASE/api/works")
        parseWorks(text).also { Cache.save("works.json", text) }
    } catch (_: Exception) {
        cachedWorks() ?: assetJson("works.json")?.let { parseWorks(it) } ?: emptyList()
    }

    /**
     * Unlike the other fetchers, this has no fallback, so a failed request or parse throws to the
     * caller. The body is cached once it parses.
     */
    suspend fun apps(): List<AppItem> {
        val text = get("$BASE/api/apps")
        return parseApps(text).also { Cache.save("apps.json", text) }
    }

    suspend fun supportReplies(): List<SupportReply> = try {
        val text = get("$BASE/api/supportReplies")
        // Saved before parsing, unlike the other fetchers. parseSupportReplies catches its own
        // errors, so this catch is reached when the request or the save fails.
        Cache.save("supportReplies.json", text)
        parseSupportReplies(text)
    } catch (_: Exception) {
        cachedSupportReplies() ?: emptyList()
    }

    /*
     * The AI memory and proactive-message calls of the chat account, under the names the screens
     * use (ChatClient.fetchMemories, deleteMemory, clearMemories, fetchProactiveSetting,
     * setProactiveSetting); a refused change throws with the server's message.
     */
    suspend fun getAIMemories(): List<AIMemory> = ChatClient.fetchMemories().let { array ->
        List(array.length()) { index ->
            val item = array.getJSONObject(index)
            // opt getters fill missing keys with 0 or "" instead of throwing, so a sparse memory
            // entry still becomes an AIMemory.
            AIMemory(
                item.optLong("id"), item.optString("mtype"), item.optString("content"), item.optInt("importance"),
                item.optInt("mentionCount"), item.optString("lastMentioned"),
            )
        }
    }

    /**
     * A non-null result from ChatClient is the server's refusal message, rethrown so the screen
     * can show it. Null means success.
     */
    suspend fun deleteAIMemory(memory: AIMemory) { ChatClient.deleteMemory(memory.id)?.let { throw Exception(it) } }

    suspend fun clearAIMemories() { ChatClient.clearMemories()?.let { throw Exception(it) } }

    suspend fun isProactiveEnabled(): Boolean = ChatClient.fetchProactiveSetting()

    suspend fun setProactiveEnabled(enabled: Boolean) { ChatClient.setProactiveSetting(enabled)?.let { throw Exception(it) } }

    /*
     * The moment calls of the chat account under the names the feed uses; [uid] is the logged-in
     * username, whom the server knows by the token.
     */
    /** POST /api/chat/deleteMoment {id}; the server's answer as a map (its "ok" tells success). */
    suspend fun momentDelete(uid: String, momentId: String): Map<String, Any> =
        toMap(ChatClient.postJson("/api/chat/deleteMoment", JSONObject().put("id", momentId.toInt())))

    /**
     * Likes the moment, or unlikes it when [uid] is already among its likes (read from the feed:
     * the server has no toggle). ChatClient.likeMoment/unlikeMoment report nothing, so the answer
     * is always ok and the reloaded feed shows the outcome.
     */
    suspend fun momentLike(uid: String, momentId: String): Map<String, Any> {
        // Ids are compared as strings, so a feed id 12 matches momentId "12".
        val moment = ChatClient.getMoments().firstOrNull { it["id"].toString() == momentId }
        // If the moment is not found, or has no likes list, liked is false, so a like is sent.
        val liked = (moment?.get("likes") as? List<*>)?.any { (it as? Map<*, *>)?.get("uid") == uid } == true
        if (liked) ChatClient.unlikeMoment(momentId.toInt()) else ChatClient.likeMoment(momentId.toInt())
        return mapOf("ok" to true)
    }

    /**
     * runCatching turns a corrupt cache file into null, so callers fall through to the asset or
     * the default instead of throwing.
     */
    fun cachedSiteConfig(): SiteConfig? = Cache.load("config.json")?.runCatching { parseConfig(this) }?.getOrNull()
    fun cachedCategories(): List<Category>? = Cache.load("categories.json")?.runCatching { parseCategories(this) }?.getOrNull()
    fun cachedWorks(): List<Work>? = Cache.load("works.json")?.runCatching { parseWorks(this) }?.getOrNull()
    fun cachedApps(): List<AppItem>? = Cache.load("apps.json")?.runCatching { parseApps(this) }?.getOrNull()
    fun cachedSupportReplies(): List<SupportReply>? = Cache.load("supportReplies.json")?.runCatching { parseSupportReplies(this) }?.getOrNull()

    /**
     * Missing string keys become "", and numeric and boolean keys take the defaults given here.
     * For example, a config without card_opacity yields 0.25 and one without homeCardCount yields
     * 3.
     */
    private fun parseConfig(text: String) = JSONObject(text).let { json ->
        SiteConfig(
            siteName = json.optString("siteName"),
            logo = json.optString("logo"),
            supportImg = json.optString("supportImg"),
            supportUrl = json.optString("supportUrl"),
            supportBiliUrl = json.optString("supportBiliUrl"),
            announceId = json.optString("announceId"),
            announceText = json.optString("announceText"),
            announceImg = json.optString("announceImg"),
            announceVideo = json.optString("announceVideo"),
            aboutText = json.optString("aboutText"),
            aboutImg = json.optString("aboutImg"),
            aboutVideo = json.optString("aboutVideo"),
            bgImage = json.optString("bgImage"),
            card_opacity = json.optDouble("card_opacity", 0.25),
            dailyPlayPopup = json.optBoolean("dailyPlayPopup", true),
            dailyPlayPopupText = json.optString("dailyPlayPopupText", ""),
            autoPlayNext = json.optBoolean("autoPlayNext", false),
            homeCardCount = json.optInt("homeCardCount", 3),
            homeCardLayout = json.optString("homeCardLayout", "horizontal"),
            theme = json.optString("theme", "normal"),
            links = buildList {
                // A missing links array gives an empty list. A non-object entry makes
                // getJSONObject throw, failing the whole parse.
                json.optJSONArray("links")?.let { array ->
                    for (index in 0 until array.length()) {
                        val item = array.getJSONObject(index)
                        add(Link(item.optString("name"), item.optString("url")))
                    }
                }
            },
        )
    }

    private fun parseCategories(text: String): List<Category> {
        val array = JSONArray(text)
        return buildList {
            for (index in 0 until array.length()) {
                val item = array.getJSONObject(index)
                // Categories without a "sub" array get an empty sub list rather than null.
                val subArray = item.optJSONArray("sub")
                val subs = buildList {
                    if (subArray != null) for (subIndex in 0 until subArray.length()) add(subArray.getString(subIndex))
                }
                val coverMap = mutableMapOf<String, String>()
                // Each key of subCover names a subcategory and maps to its cover. Non-string
                // values are read with optString.
                item.optJSONObject("subCover")?.let { covers ->
                    covers.keys().forEach { key -> coverMap[key] = covers.optString(key) }
                }
                add(Category(
                    name = item.optString("name"),
                    sub = subs,
                    cover = item.optString("cover"),
                    show = item.optBoolean("show", true),
                    subCover = coverMap,
                ))
            }
        }
    }

    /**
     * Every field uses opt getters, so only a non-array body or a non-object entry can throw.
     */
    private fun parseWorks(text: String): List<Work> {
        val array = JSONArray(text)
        return buildList {
            for (index in 0 until array.length()) {
                val item = array.getJSONObject(index)
                add(Work(
                    id = item.optInt("id"),
                    nick = item.optString("nick"),
                    mainCate = item.optString("mainCate"),
                    subCate = item.optString("subCate"),
                    audio = item.optString("audio"),
                ))
            }
        }
    }

    /**
     * The body must be a top-level array. Missing fields default to 0 or "", including sha256 and
     * versionCode.
     */
    private fun parseApps(text: String): List<AppItem> {
        val array = JSONArray(text)
        return buildList {
            for (index in 0 until array.length()) {
                val item = array.getJSONObject(index)
                add(AppItem(
                    id = item.optInt("id"),
                    name = item.optString("name"),
                    desc = item.optString("desc"),
                    tag = item.optString("tag"),
                    url = item.optString("url"),
                    icon = item.optString("icon"),
                    apk = item.optString("apk"),
                    version = item.optString("version"),
                    versionCode = item.optInt("versionCode"),
                    packageName = item.optString("packageName"),
                    sha256 = item.optString("sha256"),
                ))
            }
        }
    }

    // Keeps whatever replies were parsed before a malformed entry.
    private fun parseSupportReplies(text: String): List<SupportReply> = buildList {
        try {
            // A body without a "data" array returns the empty list without raising.
            val data = JSONObject(text).optJSONArray("data") ?: return@buildList
            for (index in 0 until data.length()) {
                // A non-object entry throws here. The catch below keeps the replies already added
                // and drops the rest.
                val item = data.getJSONObject(index)
                add(SupportReply(
                    nick = item.optString("nick"),
                    amount = item.optString("amount"),
                    msg = item.optString("msg"),
                    reply = item.optString("reply"),
                ))
            }
        } catch (_: Exception) {}
    }
}

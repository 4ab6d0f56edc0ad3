package com.jaltator.lxrj.data

import android.content.Context
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.security.MessageDigest

/**
 * Announcement and about videos, downloaded once into cacheDir/video_cache and played from there.
 * local gives the cached file or null; ensure downloads it when missing (call it off the main
 * thread) and gives null when the download fails.
 */
object VideoCache {
    private var dir: File? = null
    private val client = OkHttpClient()

    fun init(context: Context) { dir = File(context.cacheDir, "video_cache").apply { mkdirs() } }

    private fun fileFor(url: String): File? = dir?.let { d ->
        val name = MessageDigest.getInstance("SHA-256").digest(url.toByteArray()).joinToString("") { "%02x".format(it) }
        File(d, name + "." + url.substringAfterLast('.', "mp4").take(5))
    }

    fun local(url: String): File? = fileFor(url)?.takeIf { it.exists() && it.length() > 0 }

    fun ensure(url: String): File? {
        local(url)?.let { return it }
        val target = fileFor(url) ?: return null
        return try {
            val part = File(target.path + ".part")
            client.newCall(Request.Builder().url(url).build()).execute().use { resp ->
                if (!resp.isSuccessful) return null
                part.outputStream().use { out -> resp.body!!.byteStream().copyTo(out) }
            }
            if (part.renameTo(target)) target else null
        } catch (_: Exception) { null }
    }
}

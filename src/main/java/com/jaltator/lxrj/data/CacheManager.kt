/*
 * Stores each clip encrypted, under a file name and an IV both derived from its URL, so the three
 * public calls need only the URL once init has set the directory, temp file and key. Before init
 * they give false, false and null. Clips stream through the cipher into a .part file that is
 * renamed at the end, so the final name only ever receives a finished download.
 */
package com.jaltator.lxrj.data

import android.content.Context
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * AudioPlayer's audio cache. Downloaded clips are stored encrypted (AES-CTR with a key made once
 * per install and kept in the "audio_cache" preferences) under cacheDir/audio_cache;
 * decryptToTemp writes a playable copy to cacheDir/audio_play.tmp.
 */
object CacheManager {
    private var dir: File? = null
    private var tempFile: File? = null
    private var key: ByteArray = ByteArray(16)
    private val client = OkHttpClient()

    /**
     * Reuses the stored key on later starts; a new key would turn every clip already cached into
     * unreadable bytes on decryption.
     */
    fun init(context: Context) {
        dir = File(context.cacheDir, "audio_cache").apply { mkdirs() }
        tempFile = File(context.cacheDir, "audio_play.tmp")
        val prefs = context.getSharedPreferences("audio_cache", Context.MODE_PRIVATE)
        val stored = prefs.getString("key", null)
        key = if (stored != null) android.util.Base64.decode(stored, android.util.Base64.NO_WRAP)
        else ByteArray(16).also { SecureRandom().nextBytes(it); prefs.edit().putString("key", android.util.Base64.encodeToString(it, android.util.Base64.NO_WRAP)).apply() }
    }

    /**
     * Lowercase hex of the URL's SHA-256, 64 characters, so one URL always maps to one file.
     */
    private fun fileFor(url: String): File? = dir?.let { d ->
        File(d, MessageDigest.getInstance("SHA-256").digest(url.toByteArray()).joinToString("") { "%02x".format(it) })
    }

    private fun cipher(mode: Int, url: String): Cipher = Cipher.getInstance("AES/CTR/NoPadding").apply {
        // The IV is the URL's MD5, so decryption rebuilds the same counter stream from the URL
        // alone.
        init(mode, SecretKeySpec(key, "AES"), IvParameterSpec(MessageDigest.getInstance("MD5").digest(url.toByteArray())))
    }

    fun hasCache(url: String): Boolean = fileFor(url)?.let { it.exists() && it.length() > 0 } ?: false

    /** Downloads url into the cache, reporting progress 0..1 when the length is known; true on success. */
    fun downloadAndCache(url: String, onProgress: (Float) -> Unit): Boolean {
        val target = fileFor(url) ?: return false
        val part = File(target.path + ".part")
        return try {
            client.newCall(Request.Builder().url(url).build()).execute().use { resp ->
                if (!resp.isSuccessful) return false
                val body = resp.body ?: return false
                // contentLength is -1 when unknown, and then onProgress never fires; 250000 of
                // 1000000 bytes reports 0.25.
                val total = body.contentLength()
                val enc = cipher(Cipher.ENCRYPT_MODE, url)
                var done = 0L
                part.outputStream().use { out ->
                    body.byteStream().use { input ->
                        val buf = ByteArray(16 * 1024)
                        while (true) {
                            val n = input.read(buf)
                            if (n < 0) break
                            out.write(enc.update(buf, 0, n))
                            done += n
                            if (total > 0) onProgress(done.toFloat() / total)
                        }
                        enc.doFinal()?.let { out.write(it) }
                    }
                }
            }
            // renameTo's boolean is the result, so a failed rename reports false and leaves the
            // .part file.
            part.renameTo(target)
        } catch (_: Exception) { part.delete(); false }
    }

    /** A decrypted copy of the cached clip, or null when there is none or it can't be read. */
    fun decryptToTemp(url: String): File? {
        val src = fileFor(url)?.takeIf { it.exists() } ?: return null
        val out = tempFile ?: return null
        return try {
            // Reads the whole clip into memory and overwrites the one shared temp file, so a file
            // returned earlier now holds this clip.
            out.writeBytes(cipher(Cipher.DECRYPT_MODE, url).doFinal(src.readBytes()))
            out
        } catch (_: Exception) { null }
    }
}

/*
 * Keeps string values as one file per key in a subfolder of the app cache, and swallows every I/O
 * error.
 */
package com.jaltator.lxrj.data

import android.content.Context
import java.io.File

object Cache {
    /**
     * Null until init runs. Until then, load returns null and save writes nothing.
     */
    internal var dir: File? = null
    fun init(context: Context) { dir = File(context.cacheDir, "zhenxun_cache"); dir?.mkdirs() }
    fun load(key: String): String? {
        try { return dir?.let { File(it, key).takeIf { f -> f.exists() } }?.readText() } catch (_: Exception) {}
        return null
    }
    fun save(key: String, data: String) {
        try { dir?.let { File(it, key).writeText(data) } } catch (_: Exception) {}
    }
}

package com.jaltator.lxrj.data

import java.io.File

/** The chat side's cache (conversations, message pages) is the app's one file cache. */
typealias ChatCache = Cache

/** Keeps the cache directory to its newest [max] files, deleting the least recently written. */
fun Cache.trim(max: Int = 200) {
    val files = dir?.listFiles()?.sortedByDescending(File::lastModified) ?: return
    files.drop(max).forEach { it.delete() }
}

/*
 * Downloads the resource at url into a timestamp-named file in the cache directory and returns
 * that file, blocking the calling thread until the copy ends.
 */
package app.chat.ui

import android.content.Context
import java.io.File
import java.io.FileOutputStream
import java.net.URL

internal class ImageShareSaver(private val context: Context, private val url: String) {
fun save(): File {
    val outputFile = File(context.cacheDir, "share_${System.currentTimeMillis()}.jpg")
    // Both streams close even when the copy throws.
    URL(url).openStream().use { input ->
        FileOutputStream(outputFile).use { output -> input.copyTo(output, bufferSize = 8192) }
    }
    return outputFile
}
}

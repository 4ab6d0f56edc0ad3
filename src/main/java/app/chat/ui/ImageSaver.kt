/*
 * Downloads an image from a URL and saves it as a JPEG into the shared image collection through
 * MediaStore, named with the current time in milliseconds. On Android Q and newer the entry goes
 * into a fixed folder under Pictures and is marked pending while its bytes are written, then
 * published.
 */
package app.chat.ui

import android.content.ContentValues
import android.content.Context
import android.os.Build
import android.provider.MediaStore
import java.net.HttpURLConnection
import java.net.URL

class ImageSaver(private val url: String, private val context: Context) {
    suspend fun save() {
        val imageUrl = URL(url)
        val conn = imageUrl.openConnection() as HttpURLConnection
        // Both timeouts are in milliseconds: 15 s to connect and 30 s allowed between reads.
        conn.connectTimeout = 15000
        conn.readTimeout = 30000
        val input = conn.inputStream
        val filename = "material_${System.currentTimeMillis()}.jpg"
        val cv = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, filename)
            put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                put(MediaStore.MediaColumns.RELATIVE_PATH, "Pictures/真寻语音包/素材")
                // Pending hides the half-written file from other apps until it is cleared below.
                put(MediaStore.MediaColumns.IS_PENDING, 1)
            }
        }
        val resolver = context.contentResolver
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cv)
        // If insert returns null, no bytes are written, but the download stream and connection are
        // still closed.
        if (uri != null) {
            resolver.openOutputStream(uri)?.use { output ->
                input.copyTo(output, 8192)
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                cv.clear()
                cv.put(MediaStore.MediaColumns.IS_PENDING, 0)
                resolver.update(uri, cv, null, null)
            }
        }
        input.close()
        conn.disconnect()
    }
}

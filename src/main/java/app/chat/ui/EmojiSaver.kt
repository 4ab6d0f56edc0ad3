/*
 * Streams an HTTP response body straight into a new MediaStore image row by opening the
 * connection, inserting the row, copying the bytes, then on Android 10 and later clearing the
 * pending flag.
 */
package app.chat.ui

import android.content.Context
import android.os.Build
import android.provider.MediaStore
import java.net.HttpURLConnection
import java.net.URL

// 用 MediaStore 保存图片到「图片」文件夹，相册/文件管理器可直接可见。
suspend fun EmojiSaver(url: String, context: Context) {
            val conn = (URL(url).openConnection() as HttpURLConnection).apply {
                connectTimeout = 15000; readTimeout = 30000
            }
            val input = conn.inputStream
            val fileName = "emoji_${System.currentTimeMillis()}.jpg"
            val cv = android.content.ContentValues().apply {
                put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
                put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/真寻语音包/表情包")
                    // On Android 10 and later the row starts as pending, so other apps don't see a
                    // half-written file until the flag is set back to 0 after the copy.
                    put(MediaStore.Images.Media.IS_PENDING, 1)
                }
            }
            val resolver = context.contentResolver
            val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cv)
            // A null uri means the insert failed, and the download stream is then closed below
            // with nothing written.
            if (uri != null) {
                // If openOutputStream returns null nothing is copied; use closes the output stream
                // after copying in 8192-byte chunks.
                resolver.openOutputStream(uri)?.use { input.copyTo(it, 8192) }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    cv.clear(); cv.put(MediaStore.Images.Media.IS_PENDING, 0)
                    resolver.update(uri, cv, null, null)
                }
            }
            input.close()
            conn.disconnect()
}

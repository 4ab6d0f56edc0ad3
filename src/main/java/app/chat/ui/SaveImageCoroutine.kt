/*
 * Downloads an image from imageUrl and saves it as a JPEG named with the current time in the
 * shared image collection through MediaStore. On Android Q and later the entry is created under
 * Pictures with IS_PENDING set to 1, filled, and then set back to 0. On older versions it is
 * created and written without those columns.
 */
package app.chat.ui

import android.content.Context
import android.os.Build
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.HttpURLConnection
import java.net.URL

class SaveImageCoroutine(
    private val context: Context,
    private val imageUrl: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val connection = (URL(imageUrl).openConnection() as HttpURLConnection).apply {
            // Connecting may take up to 15 s and each read up to 30 s.
            connectTimeout = 15_000; readTimeout = 30_000
        }
        // The stream is opened before any MediaStore row exists, so a failed download leaves no
        // entry behind.
        val input = connection.inputStream
        val fileName = "zhenxun_${System.currentTimeMillis()}.jpg"
        val contentValues = android.content.ContentValues().apply {
            put(android.provider.MediaStore.MediaColumns.DISPLAY_NAME, fileName)
            put(android.provider.MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                put(android.provider.MediaStore.MediaColumns.RELATIVE_PATH, "Pictures/真寻语音包")
                put(android.provider.MediaStore.MediaColumns.IS_PENDING, 1)
            }
        }
        val resolver = context.contentResolver
        // When insert returns null nothing is written, but the stream and connection are still
        // closed below.
        val uri = resolver.insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
        if (uri != null) {
            resolver.openOutputStream(uri)?.use { output -> input.copyTo(output) }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Clearing first makes the update change only IS_PENDING.
                contentValues.clear(); contentValues.put(android.provider.MediaStore.MediaColumns.IS_PENDING, 0)
                resolver.update(uri, contentValues, null, null)
            }
        }
        input.close(); connection.disconnect()
    }
}


/*
 * Calls prepareShareFile for the URL, then shows a success toast; any Exception thrown there shows
 * a failure toast instead.
 */
package app.chat.ui

import android.content.Context
import android.widget.Toast

suspend fun saveImageToAlbum(context: Context, fileUrl: String) {
    try {
        prepareShareFile(context, fileUrl)
        Toast.makeText(context, "已保存到相册", Toast.LENGTH_SHORT).show()
    } catch (e: Exception) {
        Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show()
    }
}

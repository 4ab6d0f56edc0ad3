/*
 * Passes the held value, cast to String, to prepareShareFile and shows a saved or failed toast; a
 * failed cast is also caught.
 */
package app.chat.ui

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState

suspend fun saveImageToAlbumAndClearFlag(context: Context, bytes: MutableState<Any?>, inProgress: MutableState<Boolean>) {
    try { prepareShareFile(context, bytes.value as String); Toast.makeText(context, "已保存到相册", Toast.LENGTH_SHORT).show() } catch (e: Exception) { Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show() }
    // Runs after the try/catch, so the flag resets whether saving succeeded or threw.
    inProgress.value = false
}

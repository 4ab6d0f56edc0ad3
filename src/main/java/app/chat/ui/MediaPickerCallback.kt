/*
 * Handles media-picker and video-view callbacks selected by kind. Kinds 0 and 1 run the same
 * steps: decode the picked image Uri, save it as a JPEG under the app's files directory, publish
 * its path through SharedUiState and report success or failure in statusText. Kind 2 is chosen by
 * the secondary constructor and loads a File held in the first state into a VideoView.
 */
package app.chat.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.widget.VideoView
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Dp
import java.io.File
import java.io.FileOutputStream

class MediaPickerCallback(private val context: Context, private val backgroundPath: MutableState<Any?>, private val statusText: MutableState<String>, private val kind: Int) {
    /**
     * Maps videoFile to backgroundPath and videoHeight to statusText, and selects kind 2.
     */
    constructor(videoFile: MutableState<Any?>, context: Context, videoHeight: MutableState<String>) : this(context, videoFile, videoHeight, 2)

    operator fun invoke(obj: Any?) {
        when (kind) {
            0 -> {
                val uri = obj as Uri
                val status = statusText
                val activity = context
                // The first state is set to false before any decoding, whichever way the pick
                // ends.
                backgroundPath.value = false
                try {
                    val input = activity.contentResolver.openInputStream(uri)
                    // decodeStream returns null for data it cannot decode; then nothing is written
                    // and statusText keeps its old value.
                    val bitmap = BitmapFactory.decodeStream(input)
                    input?.close()
                    if (bitmap != null) {
                        val bgDir = File(activity.filesDir, "chat_bg")
                        bgDir.mkdirs()
                        // The fixed file name means each new pick overwrites the previous
                        // background.
                        val out = File(bgDir, "custom_bg.jpg")
                        val stream = FileOutputStream(out)
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream)
                        stream.close()
                        SharedUiState.customBackgroundPath.value = out.absolutePath
                        status.value = "背景图已设置"
                    }
                } catch (e: Exception) {
                    // Any exception from opening, decoding or writing lands here, for example a
                    // Uri the resolver cannot open.
                    status.value = "选择失败"
                }
            }
            1 -> {
                val uri = obj as Uri
                val status2 = statusText
                val activity2 = context
                backgroundPath.value = false
                try {
                    val input = activity2.contentResolver.openInputStream(uri)
                    val bitmap = BitmapFactory.decodeStream(input)
                    input?.close()
                    if (bitmap != null) {
                        val bgDir = File(activity2.filesDir, "chat_bg")
                        bgDir.mkdirs()
                        val out = File(bgDir, "custom_bg.jpg")
                        val stream = FileOutputStream(out)
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream)
                        stream.close()
                        SharedUiState.customBackgroundPath.value = out.absolutePath
                        status2.value = "背景图已设置"
                    }
                } catch (e: Exception) {
                    status2.value = "选择失败"
                }
            }
            else -> {
                val view = obj as VideoView
                val file = backgroundPath.value as File?
                if (file != null && view.tag != file.absolutePath) {
                    // The tag records the loaded path, so a repeated call with the same file skips
                    // reloading the video.
                    view.tag = file.absolutePath
                    view.setVideoPath(file.absolutePath)
                    view.setOnPreparedListener(VideoPreparedListener(context, statusText as MutableState<Dp>))
                }
            }
        }
    }
}

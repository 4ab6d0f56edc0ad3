/*
 * Turns a picked image Uri into a base64 JPEG of at most 256px per side and passes it, tagged
 * "jpg", to UpdateGroupAvatarAction for sessionId. Because the class is a (Uri) -> Unit, an
 * instance can serve directly as a picker callback. Decoding and encoding run on the calling
 * thread, and only the update is launched in scope.
 */
package app.chat.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Base64
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.io.ByteArrayOutputStream

internal class ImagePickHandler(
    private val context: Context,
    private val scope: CoroutineScope,
    private val loadingState: MutableState<Boolean>,
    private val sessionId: Int,
    private val imageState: MutableState<String?>
) : (Uri) -> Unit {
    override fun invoke(uri: Uri) {
        // Loading is cleared before any work, so every failure path below still ends the loading
        // state.
        loadingState.value = false
        // Downscale to at most 256px on the longer side and encode as base64 JPEG
        val emoji = try {
            context.contentResolver.openInputStream(uri)?.let { input ->
                val bitmap = BitmapFactory.decodeStream(input)
                input.close()
                bitmap?.let { bmp ->
                    val maxSize = 256
                    // Small images are never enlarged. For example, 1024x512 gives a scale of 0.25
                    // and a 256x128 result, while 200x100 keeps a scale of 1.
                    val scale = minOf(1f, maxSize.toFloat() / maxOf(bmp.width, bmp.height))
                    val scaled = if (scale < 1f) {
                        val w = (bmp.width * scale).toInt()
                        val h = (bmp.height * scale).toInt()
                        Bitmap.createScaledBitmap(bmp, w, h, true)
                    } else bmp
                    val baos = ByteArrayOutputStream()
                    scaled.compress(Bitmap.CompressFormat.JPEG, 85, baos)
                    val b64 = Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP)
                    Pair("jpg", b64)
                }
            }
        } catch (e: Exception) { null }
        // A null stream, undecodable data or any exception leaves emoji null, and the avatar
        // update is then skipped without notice.
        if (emoji != null) {
            scope.launch { UpdateGroupAvatarAction(sessionId, emoji, imageState).invokeSuspend() }
        }
    }
}

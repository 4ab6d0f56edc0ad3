/*
 * Sends an image to a conversation. It takes a pending bitmap, or decodes one from the URI at a
 * bounded size. It then compresses the bitmap to JPEG, uploads the bytes and sends the returned
 * path as an image message. Failures are swallowed, and the pending bitmap and uploading flag are
 * reset afterwards in every case.
 */
package app.chat.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.jaltator.lxrj.data.ChatClient
import com.jaltator.lxrj.data.Conversation
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.CoroutineScope

internal object SendImageMessageCoroutine {
    suspend operator fun invoke(scope: CoroutineScope, conversation: Conversation, useSenderName: Boolean, pendingBitmap: MutableState<Bitmap?>, context: Context, uri: Uri, textState: State<String>, uploadingState: MutableState<Boolean>) {
        try {
            // A bitmap already pending is sent as-is; otherwise the URI is read twice, once for
            // dimensions and once to decode.
            val bmp = pendingBitmap.value ?: run {
                val stream = context.contentResolver.openInputStream(uri)
                val opts = BitmapFactory.Options().apply { inJustDecodeBounds = true }
                BitmapFactory.decodeStream(stream, null, opts)
                stream?.close()

                val maxEdge = 1280
                var sampleSize = 1
                // Doubles the sample size until both edges fit within 1280, e.g. 4000x3000 stops
                // at 4, decoding to 1000x750.
                while (opts.outWidth / sampleSize > maxEdge || opts.outHeight / sampleSize > maxEdge) sampleSize *= 2
                val stream2 = context.contentResolver.openInputStream(uri)
                val decodeOpts = BitmapFactory.Options().apply { inSampleSize = sampleSize }
                val decoded = BitmapFactory.decodeStream(stream2, null, decodeOpts)
                stream2?.close()
                decoded
            }

            if (bmp != null) {
                val baos = ByteArrayOutputStream()
                bmp.compress(Bitmap.CompressFormat.JPEG, 85, baos)
                val bytes = baos.toByteArray()
                val path = ChatClient.uploadChatImageFromBytes(bytes)
                // Nothing is sent if the upload returns no path; the text value goes as the last
                // argument only when useSenderName is set.
                if (path != null) ChatClient.send(conversation.type, conversation.target, path, "image", if (useSenderName) textState.value else "")
            }
        } catch (e: Exception) {
            // Failures are ignored; the pending state is cleared below either way.
        }

        pendingBitmap.value = null
        uploadingState.value = false
    }
}

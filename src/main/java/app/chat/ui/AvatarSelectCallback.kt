/*
 * Handles a picked value in one of two ways, chosen by kind. Kind 0 compresses a Bitmap and
 * uploads it as Base64 in the given scope. Any other kind applies a Boolean toggle at once and
 * passes the old and new values to SettingToggleUpdater, with uploading as a busy flag.
 */
package app.chat.ui

import android.graphics.Bitmap
import android.util.Base64
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.io.ByteArrayOutputStream

class AvatarSelectCallback(val scope: CoroutineScope, val uploading: MutableState<Any?>, val currentValue: MutableState<Any?>, val kind: Int)
    : Function1<Any?, Unit> {

    override fun invoke(bitmap: Any?) {
        when (kind) {
            0 -> {
                uploading.value = null
                // Compresses the bitmap as JPEG at quality 85 into memory. An argument that is not
                // a Bitmap throws at the cast.
                val bytes = ByteArrayOutputStream().apply {
                    (bitmap as Bitmap).compress(Bitmap.CompressFormat.JPEG, 85, this)
                }.toByteArray()
                // NO_WRAP gives one Base64 line with no line breaks.
                val base64 = Base64.encodeToString(bytes, Base64.NO_WRAP)
                scope.launch {
                    AvatarUploader(base64, currentValue).run()
                }
            }
            else -> {
                val newValue = bitmap as Boolean
                // Ignore toggles while a previous change is still in progress
                if (uploading.value as Boolean) return
                // The old value is read before the immediate update below, so SettingToggleUpdater
                // receives both states.
                val oldValue = currentValue.value as Boolean
                currentValue.value = newValue
                uploading.value = true
                scope.launch {
                    SettingToggleUpdater(newValue, oldValue, currentValue, uploading).run()
                }
            }
        }
    }
}

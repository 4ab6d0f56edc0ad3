/*
 * Zero-argument callback chosen by kind: 0 deletes the payload message locally, 1 launches the
 * payload launcher with a permission, and any other kind returns the payload unchanged.
 */
package app.chat.ui

import android.Manifest
import android.os.Build
import com.jaltator.lxrj.data.ChatClient
import com.jaltator.lxrj.data.ChatMessage
import androidx.activity.result.ActivityResultLauncher

class ComponentFactoryLambda(private val kind: Int, private val payload: Any?) : Function0<Any?> {
    override fun invoke(): Any? = when(kind) {
        0 -> { ChatClient.removeMessageLocal((payload as ChatMessage).id); Unit }
        1 -> {
            // API 33 (TIRAMISU) and newer request READ_MEDIA_IMAGES, while older devices request
            // READ_EXTERNAL_STORAGE.
            val perm = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_IMAGES else Manifest.permission.READ_EXTERNAL_STORAGE
            @Suppress("UNCHECKED_CAST") (payload as ActivityResultLauncher<String>).launch(perm); Unit
        }
        else -> payload
    }
}

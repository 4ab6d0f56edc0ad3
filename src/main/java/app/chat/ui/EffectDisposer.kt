package app.chat.ui

import androidx.compose.runtime.DisposableEffectResult
import com.jaltator.lxrj.data.ChatClient

/**
 * Kind selects both how target is cast and what disposal does; a target of the wrong type throws
 * ClassCastException.
 */
class EffectDisposer constructor(private val target: Any, private val kind: Int) : DisposableEffectResult {
    override fun dispose() {
        when (kind) {
            0 -> {
                // Clear the active chat only if it still points to this chat.
                if (ChatClient.activeChatKey == target as String) {
                    ChatClient.activeChatKey = null
                }
            }

            1 -> {
                (target as androidx.activity.result.ActivityResultLauncher<*>).unregister()
            }

            else -> {
                // The back callback leaves its dispatcher; this branch handles every kind other than 0
                // and 1.
                (target as androidx.activity.OnBackPressedCallback).remove()
            }
        }
    }
}

/** Kind 0: leaving a chat clears the active chat key it set (ChatActionHandler2 kind 0). */
typealias ActiveChatDisposable = EffectDisposer

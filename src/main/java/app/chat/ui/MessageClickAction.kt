/*
 * Makes a no-argument click callback that hands one string to onToggleFullscreen. The constructor
 * that takes the callback first sets kind 0 and passes the sender. The other sets kind 1 and
 * passes a file URL.
 */
package app.chat.ui

import com.jaltator.lxrj.data.Endpoints

import com.jaltator.lxrj.data.ChatMessage

internal class MessageClickAction private constructor(private val message: ChatMessage, private val onToggleFullscreen: (String) -> Unit, private val kind: Int) : Function0<Unit> {
    constructor(onToggleFullscreen: (String) -> Unit, message: ChatMessage) : this(message, onToggleFullscreen, 0)

    constructor(message: ChatMessage, onToggleFullscreen: (String) -> Unit) : this(message, onToggleFullscreen, 1)

    override fun invoke() {
        when (kind) {
            0 -> onToggleFullscreen(message.from)
            else -> { val url = when { message.text.startsWith("http") -> message.text else -> "${Endpoints.host("files")}/app/file/" + message.text }
                onToggleFullscreen(url)
            }
        }
    }
}

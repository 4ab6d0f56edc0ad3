/*
 * Runs one action on a chat message, chosen by an action code fixed when the handler is built, and
 * every branch first sets the menu state to null. Codes 0 and 1 remove the message locally through
 * ChatClient and show a toast. Code 2 opens a share chooser for the message text, and any other
 * code copies that text to the clipboard.
 */
package app.chat.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.jaltator.lxrj.data.ChatClient
import com.jaltator.lxrj.data.ChatMessage

class MessageActionHandler private constructor(private val action: Int, private val ctx: Context, private val msg: ChatMessage, menu: MutableState<*>) : () -> Unit {
    @Suppress("UNCHECKED_CAST") private val menu = menu as MutableState<Any?>
    /**
     * Context, then message, then menu picks code 3, which falls to the clipboard branch.
     */
    constructor(c: Context, msg: ChatMessage, menu: MutableState<*>) : this(3, c, msg, menu)
    constructor(msg: ChatMessage, c: Context, menu: MutableState<*>, action: Int) : this(action, c, msg, menu)
    /**
     * Context, then menu, then message picks code 2, the share branch.
     */
    constructor(c: Context, menu: MutableState<*>, msg: ChatMessage) : this(2, c, msg, menu)
    override fun invoke() {
        when (action) {
            0 -> { menu.value = null; ChatClient.removeMessageLocal(msg.id); Toast.makeText(ctx, "已删除", Toast.LENGTH_SHORT).show() }
            1 -> { menu.value = null; ChatClient.removeMessageLocal(msg.id); Toast.makeText(ctx, "已删除", Toast.LENGTH_SHORT).show() }
            2 -> { menu.value = null
                // Inside apply, action and type resolve to the Intent's properties rather than the
                // handler's code. NEW_TASK is needed when ctx is not an Activity.
                try { val sendIntent = Intent().apply { action = Intent.ACTION_SEND; type = "text/plain"; putExtra(Intent.EXTRA_TEXT, msg.text); addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
                    val chooser = Intent.createChooser(sendIntent, "分享").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    // Any exception from starting the chooser is dropped, and the menu stays
                    // closed.
                    ctx.startActivity(chooser) } catch (_: Exception) {}
            }
            else -> { menu.value = null; val clip = ctx.getSystemService("clipboard") as ClipboardManager; clip.setPrimaryClip(ClipData.newPlainText("msg", msg.text)); Toast.makeText(ctx, "已复制", Toast.LENGTH_SHORT).show() }
        }
    }
}

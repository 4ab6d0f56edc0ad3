/*
 * Packs several UI callbacks into one function object: kind picks the action, and the two untyped
 * fields are cast to whatever that action expects. The actions open a chat and clear its
 * notification, prefill a group mention, pass a sender name on, toggle a do-not-disturb setting,
 * record a measured size, or fill a lazy list. If the fields do not match the chosen kind, the
 * cast fails only when the object is invoked.
 */
package app.chat.ui

import android.app.NotificationManager
import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.IntSize
import app.content.allChipContent
import app.content.Notifier
import com.jaltator.lxrj.data.ChatClient
import com.jaltator.lxrj.data.ChatMessage
import com.jaltator.lxrj.data.Conversation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ChatActionHandler2 private constructor(
    private val kind: Int,
    private val first: Any,
    private val second: Any
) : (Any?) -> Any {

    constructor(conversation: Conversation, message: ChatMessage) : this(1, conversation, message)

    /**
     * Takes the values in second-then-first order and stores them swapped, so callers must pass
     * them in that order.
     */
    constructor(secondValue: Any, firstValue: Any, kind: Int) : this(kind, firstValue, secondValue)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any {
        return when (kind) {
            0 -> {
                val key = second as String
                ChatClient.activeChatKey = key
                val c = first as Conversation
                try {
                    // Notification ids are keyed as type:target, so a group conversation with
                    // target 42 gives group:42. Removing the entry keeps a later call from
                    // cancelling it again, and any failure in this block is ignored.
                    val nid = Notifier.notificationIds.remove("${c.type}:${c.target}")
                    if (nid != null) {
                        val ctx = Notifier.appContext
                        if (ctx != null) {
                            (ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancel(nid)
                        }
                    }
                } catch (_: Exception) {}
                ActiveChatDisposable(key, 0)
            }
            1 -> {
                val conv = first as Conversation
                val msg = second as ChatMessage
                if (conv.type == "group") {
                    ChatClient.pendingMention.value = "@${msg.from} "
                }
                Unit
            }
            2 -> {
                (second as (String) -> Unit).invoke((first as ChatMessage).from)
                Unit
            }
            3 -> {
                // The state is flipped at once, before the coroutine applies the setting.
                val enabled = arg as Boolean
                (first as MutableState<Boolean>).value = enabled
                (second as CoroutineScope).launch { setDnd(enabled) }
                Unit
            }
            4 -> {
                val size = arg as IntSize
                (second as MutableIntState).intValue = size.width
                (first as MutableIntState).intValue = size.height
                Unit
            }
            else -> {
                val scope = arg as LazyListScope
                val fs = first as MutableState<Any?>
                scope.item(content = allChipContent(2, fs))
                val ch = second as List<Any?>
                // After the single chip item, each element of the list gets one item.
                scope.items(count = ch.size, contentType = ItemKeyExtractor(ch, 26), itemContent = LazyItemRenderer(ch, fs, 5))
                Unit
            }
        }
    }
}

package app.content

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import androidx.compose.runtime.MutableState
import app.chat.ui.saveSwitchPreference
import com.jaltator.lxrj.data.AppItem
import com.jaltator.lxrj.data.Link

/**
 * Click handlers of several screens, chosen by [kind]; [first] and [second] hold what each kind
 * captured, so a kind given other types fails its cast.
 */
@Suppress("UNCHECKED_CAST")
class StateUpdateAction(
    private val first: Any?,
    private val second: Any?,
    private val kind: Int,
) : () -> Unit {

    /** The "应用于所有" row of the playback settings: flips and saves the auto-enter switch. */
    constructor(autoEnterState: MutableState<Boolean>, preferences: SharedPreferences) : this(autoEnterState, preferences, 0)

    override fun invoke() {
        when (kind) {
            0 -> {
                val state = first as MutableState<Boolean>
                saveSwitchPreference(second as SharedPreferences, state, !state.value)
            }
            // Confirm of a logout dialog: closes it, then runs the ExitOrLogoutAction.
            1 -> {
                (second as MutableState<Any?>).value = null
                (first as () -> Unit)()
            }
            // Long press on a friend (5), the owner's tap on a group member (4) or the forget button
            // of a memory (13): the item becomes the one its menu or confirmation is for.
            4, 5, 13 -> (second as MutableState<Any?>).value = first
            10 -> open(first as Context, (second as Link).url)
            12 -> open(first as Context, (second as AppItem).url)
            // 6, the group announcement card, has no action of its own here.
            else -> {}
        }
    }

    /** Opens a link or a URL-only app in the browser. */
    private fun open(context: Context, url: String) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}

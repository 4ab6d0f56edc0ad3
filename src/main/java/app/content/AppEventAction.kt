/*
 * Runs one of several UI actions chosen by caseIndex, each reading the three untyped slots
 * (secondary, primary, tertiary) as that kind needs and writing stateValue. The secondary
 * constructors map typed arguments into those slots. A wrong slot type shows up only at invoke
 * time, as a ClassCastException from the first cast that does not match. Most kinds update
 * stateValue right away, so the UI reacts at once, and then launch a coroutine for the slow work.
 */
package app.content

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.chat.ui.DeleteMemoryAction
import app.chat.ui.DeleteMessageCoroutine
import app.chat.ui.deleteMessages
import app.chat.ui.DissolveGroupAction2
import app.chat.ui.saveImageToAlbumAndClearFlag
import app.chat.ui.categories
import com.jaltator.lxrj.data.AIMemory
import com.jaltator.lxrj.data.ChatClient
import com.jaltator.lxrj.data.ChatMessage
import com.jaltator.lxrj.data.GroupInfo
import com.jaltator.lxrj.data.SiteConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.activity.result.ActivityResultLauncher

/**
 * Which slot holds what depends on caseIndex, so a caller that uses the primary constructor
 * directly must match the casts in invoke for that kind.
 */
@Suppress("UNCHECKED_CAST")
class AppEventAction(
    private val caseIndex: Int,
    private val stateValue: MutableState<Any?>,
    private val secondary: Any?,
    private val primary: Any?,
    private val tertiary: Any?,
) : () -> Unit {
    /** The message sheet's 撤回 (kind 4): the scope, the sheet's message state, the message, a context. */
    @Suppress("UNCHECKED_CAST")
    constructor(scope: CoroutineScope, state: MutableState<*>, message: ChatMessage, context: Context, caseIndex: Int) :
        this(caseIndex, state as MutableState<Any?>, message, scope, context)

    /** Kinds 1 (a model name and a context) and 5 (an image Uri and the edit launcher): value, helper, then the two states. */
    @Suppress("UNCHECKED_CAST")
    constructor(value: Any, helper: Any, state: MutableState<*>, secondary: MutableState<*>, caseIndex: Int) :
        this(caseIndex, state as MutableState<Any?>, secondary, value, helper)

    /**
     * Kinds 6 (a group and the callback after dissolving it) and 7 (a memory and the memory list),
     * as ActionButtonLambda builds them: the scope, the dialog state, then the kind's two values.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(scope: CoroutineScope, state: MutableState<*>, payload: Any?, handler: Any?, caseIndex: Int) :
        this(caseIndex, state as MutableState<Any?>, if (caseIndex == 6) payload else handler, scope, if (caseIndex == 6) handler else payload)

    override fun invoke() {
        when (caseIndex) {
            // Kind 0 sets both flags, then stores the current announcement id under
            // "last_announce"; apply() writes to disk asynchronously and does not report failure.
            0 -> {
                setFlag(stateValue, true)
                (secondary as MutableState<Any?>).value = true
                (primary as SharedPreferences).edit().putString("last_announce", (tertiary as MutableState<SiteConfig>).value.announceId).apply()
            }
            1 -> {
                categories
                val value = primary as String
                stateValue.value = value
                // The state is updated before the model is saved, so the UI shows the new name
                // even if saving fails.
                ChatClient.saveAIModel(tertiary as Context, value)
                (secondary as MutableState<Any?>).value = false
            }
            2 -> {
                val list = primary as SnapshotStateList<*>
                // An empty selection does nothing, and stateValue keeps its current value.
                if (!list.isEmpty()) {
                    // The selection is copied into a set first, because the list is cleared on the
                    // next lines while the launched deletion may not have run yet.
                    val targetKeys = list.toSet()
                    (secondary as CoroutineScope).launch {
                        deleteMessages(targetKeys as Set<Long>, tertiary as Context)
                    }
                    list.clear()
                    stateValue.value = false
                }
            }
            3 -> {
                categories
                // The flag is set before the launch, so it is already true when the coroutine
                // receives it.
                stateValue.value = true
                (primary as CoroutineScope).launch {
                    saveImageToAlbumAndClearFlag(tertiary as Context, secondary as MutableState<Any?>, stateValue as MutableState<Boolean>)
                }
            }
            4 -> {
                categories
                // The sheet state is cleared at once; the deletion of the message itself runs
                // afterwards in the scope.
                stateValue.value = null
                (primary as CoroutineScope).launch {
                    DeleteMessageCoroutine(secondary as ChatMessage, tertiary as Context).delete()
                }
            }
            5 -> {
                val uri = primary as Uri
                try {
                    // If no activity handles the edit intent, launch throws, and the catch puts
                    // the Uri into the secondary state instead.
                    val intent = Intent("android.intent.action.EDIT")
                    intent.setDataAndType(uri, "image/*")
                    intent.putExtra("return-data", true)
                    categories
                    // The state is cleared before launching, and the catch clears it as well, so
                    // both paths leave it null.
                    stateValue.value = null
                    (tertiary as ActivityResultLauncher<Intent>).launch(intent)
                } catch (e: Exception) {
                    categories
                    stateValue.value = null
                    (secondary as MutableState<Any?>).value = uri
                }
            }
            6 -> {
                categories
                // Kind 6 closes the dialog first, then dissolves the group in the scope and passes
                // the callback through.
                stateValue.value = false
                (primary as CoroutineScope).launch {
                    DissolveGroupAction2(secondary as GroupInfo, tertiary as () -> Unit)()
                }
            }
            else -> {
                // This branch is reached by kind 7 and by every index not handled above.
                stateValue.value = null
                (primary as CoroutineScope).launch {
                    DeleteMemoryAction(tertiary as AIMemory, secondary as MutableState<List<AIMemory>>)
                }
            }
        }
    }
}

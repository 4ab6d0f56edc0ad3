/*
 * Packs several click actions into one Function0 object. Each constructor fixes kind and stores
 * its arguments in the untyped target, auxiliary and payload fields. invoke() then branches on
 * kind, casts those fields back to the types that action needs and launches the matching body on
 * scope. Kinds 1 to 3 set state to false before launching. Kind 0 hides the keyboard first. The
 * rename branch may launch nothing and only clear a flag.
 */
@file:Suppress("UNCHECKED_CAST")

package app.chat.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.jaltator.lxrj.data.ChatClient
import com.jaltator.lxrj.data.GroupInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Shared click handler; `kind` selects which action runs and how the untyped arguments are read.
@Suppress("UNCHECKED_CAST")
class ChatActionHandler5 : Function0<Unit> {
    /**
     * Kinds: 0 searches users, 1 leaves a group, 2 saves an online status, 3 deletes the account,
     * and any other value renames the user.
     */
    val kind: Int
    /**
     * Holds a keyboard controller, a group, a context, a status code or a callback, depending on
     * which constructor filled it; invoke() casts it back for its kind.
     */
    val target: Any?
    val scope: CoroutineScope
    /**
     * Kinds 1 to 3 use this as a Boolean flag cleared on click, kind 0 uses it as the search
     * query, and the rename branch uses it as the entered name.
     */
    val state: MutableState<*>
    /**
     * For kind 0 this is the results state; in the rename branch it is the flag cleared when the
     * name is rejected.
     */
    val auxiliary: Any?
    val payload: Any?

    constructor(controller: SoftwareKeyboardController?, scope: CoroutineScope, state: MutableState<*>, state1: MutableState<*>, state2: MutableState<*>) {
        // Kind 0 stores the two extra states as auxiliary then payload, matching the results and
        // searched arguments of searchUsersEffect.
        kind = 0
        target = controller
        this.scope = scope
        this.state = state
        auxiliary = state1
        payload = state2
    }

    constructor(scope: CoroutineScope, state: MutableState<*>, state1: MutableState<*>, context: Context?, state2: MutableState<*>) {
        // For renaming, state1 becomes the saving flag (auxiliary) and state2 becomes the message
        // state (payload).
        kind = 4
        this.scope = scope
        this.state = state
        auxiliary = state1
        target = context
        payload = state2
    }

    constructor(scope: CoroutineScope, state: MutableState<*>, info: GroupInfo?, context: Context?, onDone: Function0<Unit>?) {
        // Kind 1 stores the group in target, the context in auxiliary and the completion callback
        // in payload.
        kind = 1
        this.scope = scope
        this.state = state
        target = info
        auxiliary = context
        payload = onDone
    }

    constructor(scope: CoroutineScope, state: MutableState<*>, target: Any?, payload: Any?, state1: MutableState<*>, kind: Int) {
        // The caller picks kind. invoke() reads target and payload as two Strings for kind 2 or as
        // two callbacks for kind 3, and state1 as the status state.
        this.kind = kind
        this.scope = scope
        this.state = state
        this.target = target
        this.payload = payload
        auxiliary = state1
    }

    /**
     * Each branch expects the fields to hold what the matching constructor stored; a field of the
     * wrong type throws at the cast when clicked.
     */
    override fun invoke() {
        when (kind) {
            // The keyboard is hidden at once on the click, before the search coroutine starts; a
            // null controller skips that step.
            0 -> {
                (target as SoftwareKeyboardController?)?.hide()
                scope.launch(block = searchUsersEffect(state, auxiliary as MutableState<*>, payload as MutableState<*>))
            }
            // The flag is set to false synchronously, before the launched work runs, so it changes
            // even if that work later fails.
            1 -> {
                (state as MutableState<Boolean>).value = false
                scope.launch(block = leaveGroupAction(target as GroupInfo?, auxiliary as Context?, payload as Function0<Unit>?))
            }
            2 -> {
                (state as MutableState<Boolean>).value = false
                scope.launch(block = profileStatusUpdater(target as String?, payload as String?, auxiliary as MutableState<*>))
            }
            3 -> {
                (state as MutableState<Boolean>).value = false
                scope.launch(block = deleteAccountAction(target as Function0<Unit>?, payload as Function0<Unit>?, auxiliary as MutableState<*>))
            }
            else -> {
                // Only act when a non-blank name different from the current user's is entered
                if (!(state.value as String).isBlank() && state.value as String != ChatClient.username) {
                    // Example: with username "amy", an entry of "amy" or "  " takes the else
                    // branch, and the only effect is clearing auxiliary.
                    scope.launch(block = usernameChanger(target as Context?, state, payload as MutableState<*>, auxiliary as MutableState<*>))
                } else {
                    (auxiliary as MutableState<Boolean>).value = false
                }
            }
        }
    }
}

// The launch bodies invoke() starts, under the names it calls them: each runs the suspend function
// of the same name that does the work.
internal fun searchUsersEffect(query: MutableState<*>, results: MutableState<*>, searched: MutableState<*>): suspend CoroutineScope.() -> Unit =
    { SearchUsersEffect(query as MutableState<String>, results as MutableState<List<Any>>, searched as MutableState<Boolean>) }

/**
 * The !! checks run inside the launched coroutine, so a null group, context or callback fails
 * there rather than at click time.
 */
internal fun leaveGroupAction(group: GroupInfo?, context: Context?, onDone: Function0<Unit>?): suspend CoroutineScope.() -> Unit =
    { LeaveGroupAction(group!!, context!!, onDone!!) }

/** Kind 2 carries an online-status code and its label, which ProfileStatusUpdater saves. */
internal fun profileStatusUpdater(code: String?, label: String?, status: MutableState<*>): suspend CoroutineScope.() -> Unit =
    { ProfileStatusUpdater(code!!, label!!, status as MutableState<String?>).update() }

/**
 * onConfirm and onFinished come from kind 3's target and payload, in that order.
 */
internal fun deleteAccountAction(onConfirm: Function0<Unit>?, onFinished: Function0<Unit>?, status: MutableState<*>): suspend CoroutineScope.() -> Unit =
    { DeleteAccountAction(onConfirm!!, onFinished!!, status as MutableState<String>) }

/**
 * This argument order differs from the handler's field order: name is its state, message its
 * payload and saving its auxiliary.
 */
internal fun usernameChanger(context: Context?, name: MutableState<*>, message: MutableState<*>, saving: MutableState<*>): suspend CoroutineScope.() -> Unit =
    { UsernameChanger(context!!, name as MutableState<String>, message as MutableState<String>, saving as MutableState<Boolean>) }

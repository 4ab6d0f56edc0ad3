/*
 * Wraps four button variants behind one composable call. Each secondary constructor stores an
 * integer tag plus three values in untyped slots. invoke switches on that tag, casts the slots
 * back and builds a ChatActionHandler5 click handler, paired with a fixed content lambda from
 * ChatScreenLambdas. The scope and Boolean state are passed to every handler unchanged. Slot
 * positions differ per tag, so a constructor and its branch in invoke must be edited together.
 */
package app.chat.ui

import android.content.Context
import androidx.compose.material3.IconButton
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlinx.coroutines.CoroutineScope

import com.jaltator.lxrj.data.GroupInfo

/**
 * buttonKind is a mode tag from 0 to 3 set by the constructors below; the last three fields are
 * untyped slots whose contents depend on that tag.
 */
class ChatButtonContent private constructor(
    private val buttonKind: Int,
    private val launchScope: CoroutineScope,
    private val handlerState: MutableState<Boolean>,
    private val firstSlot: Any,
    private val secondSlot: Any,
    private val thirdSlot: Any
) {
    /**
     * Tag 0: the keyboard controller goes into firstSlot and state1 into secondSlot.
     */
    constructor(
        controller: SoftwareKeyboardController,
        scope: CoroutineScope,
        state: MutableState<Boolean>,
        state1: MutableState<*>,
        state2: MutableState<*>
    ) : this(0, scope, state, controller, state1, state2)

    /**
     * Tag 2: action is stored in firstSlot and action1 in thirdSlot.
     */
    constructor(
        scope: CoroutineScope,
        state: MutableState<Boolean>,
        action: Function0<Unit>,
        action1: Function0<Unit>,
        state1: MutableState<*>
    ) : this(2, scope, state, action, state1, action1)

    /**
     * Tag 3: context goes into firstSlot, state1 into secondSlot and state2 into thirdSlot; invoke
     * reads state1 as the group-list state and state2 as a String state.
     */
    constructor(
        scope: CoroutineScope,
        state: MutableState<Boolean>,
        state1: MutableState<*>,
        context: Context,
        state2: MutableState<*>
    ) : this(3, scope, state, context, state1, state2)

    /**
     * Tag 1: info goes into firstSlot, context into secondSlot.
     */
    constructor(
        scope: CoroutineScope,
        state: MutableState<Boolean>,
        info: GroupInfo,
        context: Context,
        action: Function0<Unit>
    ) : this(1, scope, state, info, context, action)

    /**
     * The generic casts are unchecked because of erasure, so a state holding the wrong element
     * type passes here and fails only where its value is read.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke() {
        when (buttonKind) {
            0 -> {
                IconButton(
                    onClick = ChatActionHandler5(firstSlot as SoftwareKeyboardController, launchScope, handlerState, secondSlot as MutableState<String>, thirdSlot as MutableState<List<GroupInfo?>?>),
                    content = ChatScreenLambdas.friendsIconButtonContent
                )
            }
            1 -> {
                TextButton(
                    onClick = ChatActionHandler5(launchScope, handlerState, firstSlot as GroupInfo, secondSlot as Context, thirdSlot as Function0<Unit>),
                    content = ChatScreenLambdas.groupDetailButtonContent
                )
            }
            // Tag 2 passes its slots in the order first, third, second, plus the extra argument 3,
            // unlike the slot order of the other branches.
            2 -> {
                TextButton(
                    onClick = ChatActionHandler5(launchScope, handlerState, firstSlot as Function0<Unit>, thirdSlot as Function0<Unit>, secondSlot as MutableState<List<GroupInfo?>?>, 3),
                    content = ChatScreenLambdas.profileSheetButtonContent
                )
            }
            else -> {
                // Reached for tag 3 and for any tag no branch names; the private primary
                // constructor keeps tags at 0 to 3.
                TextButton(
                    onClick = ChatActionHandler5(launchScope, handlerState, secondSlot as MutableState<List<GroupInfo?>?>, firstSlot as Context, thirdSlot as MutableState<String>),
                    content = ChatScreenLambdas.profileSheetSecondButtonContent
                )
            }
        }
    }
}

/*
 * A zero-argument action that rewrites two shared states according to an action code fixed at
 * construction. Codes 0 to 2 clear the flag and set the text state to true. Code 3 moves a
 * selected group member's username into the text state and clears the member. Any other code flips
 * the flag and empties the text.
 */
package app.chat.ui

import androidx.compose.runtime.MutableState

import com.jaltator.lxrj.data.GroupMember

class DialogResetAction(
    private val action: Int,
    private val flagState: MutableState<Any?>,
    private val textState: MutableState<Any?>,
): () -> Unit {
    override fun invoke() {
            when (action) {
                0 -> {
                    flagState.value = false
                    textState.value = true
                }
                1 -> {
                    flagState.value = false
                    textState.value = true
                }
                2 -> {
                    flagState.value = false
                    textState.value = true
                }
                3 -> {
                    // The username is read before the member is cleared, and the non-null
                    // assertion throws if no member is selected.
                    val username = (flagState.value as GroupMember?)!!.username
                    flagState.value = null
                    textState.value = username
                }
                else -> {
                    // The flag must hold a Boolean here, or the cast throws.
                    flagState.value = !(flagState.value as Boolean)
                    textState.value = ""
                }
            }
    }
}

/** The same lambda group under the name HeaderActionLambda builds it by (action 4: toggle and clear). */
typealias StatePairAction = DialogResetAction

/*
 * Runs one of three account actions from a single zero-argument callback, chosen by the switching
 * code fixed at construction. Two branches check values held in the shared MutableState fields and
 * either write a message into confirm or launch work on scope. The same state objects are cast to
 * different value types in each branch, so each branch depends on its own typing of the fields.
 */
package app.chat.ui

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Intrinsics
import kotlin.jvm.internal.Lambda

@Suppress("UNCHECKED_CAST")
class AccountActions(
    val scope: CoroutineScope,
    val email: MutableState<Any?>,
    val confirm: MutableState<Any?>,
    val mode: MutableState<Any?>,
    val newPassword: MutableState<Any?>,
    val busy: MutableState<Any?>,
    val switching: Int
) : Lambda<Unit>(0), Function0<Unit> {

    // switching selects which of the three actions this instance runs
    override fun invoke() {
        // Codes 0 and 1 select their own branches; any other value runs the password-change
        // branch.
        when (switching) {
            0 -> {
                // Assumes email holds a String here; a blank value writes the message to confirm
                // and launches nothing.
                if ((email.value as String).isBlank()) {
                    confirm.value = "请先输入邮箱"
                } else {
                    scope.launch { SendCodeCoroutine(mode as MutableState<Boolean>, newPassword as MutableState<Boolean>, email as MutableState<String>, busy as MutableState<Int>, confirm as MutableState<String>) }
                }
            }
            1 -> {
                email.value = false
                scope.launch(block = SaveProfileAction(confirm as MutableState<String>, mode as MutableState<String>, newPassword as MutableState<String>, busy as MutableState<String>))
            }
            else -> {
                val string: String
                // Checks stop at the first failure: email non-blank, then mode at least 6
                // characters, then mode equal to newPassword. For example, a five-character mode
                // sets the length message even when both entries match.
                if (!(email.value as String).isBlank()) {
                    if ((mode.value as String).length >= 6) {
                        if (Intrinsics.areEqual(mode.value as String, newPassword.value as String)) {
                            scope.launch { ChangePasswordAction(email as MutableState<String>, mode as MutableState<String>, confirm as MutableState<String>, busy as MutableState<Boolean>) }
                            // Returning skips the assignment below, so confirm keeps its previous
                            // value once the change is launched.
                            return
                        }
                        string = "两次输入的新密码不一致"
                    } else {
                        string = "新密码至少6位"
                    }
                } else {
                    string = "请输入原密码"
                }
                confirm.value = string
            }
        }
    }
}

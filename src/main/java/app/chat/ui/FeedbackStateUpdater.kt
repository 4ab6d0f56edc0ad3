/*
 * Works as a no-argument callback that rewrites three caller-owned MutableState holders in the way
 * that kind selects.
 */
package app.chat.ui

import androidx.compose.runtime.MutableState

internal class FeedbackStateUpdater(
    val kind: Int,
    val inputState: MutableState<Any?>,
    val resultState: MutableState<Any?>,
    val submittedState: MutableState<Any?>
) : () -> Unit {
    /** The same values with the kind last, as ScreenLambda passes them. */
    constructor(inputState: MutableState<Any?>, resultState: MutableState<Any?>, submittedState: MutableState<Any?>, kind: Int) :
        this(kind, inputState, resultState, submittedState)

override fun invoke() {
    when (kind) {
        // Kind 1 copies the input string into the result and sets submitted to true, and every
        // kind other than 0 and 2 does the same.
        1 -> {
            resultState.value = inputState.value as String
            submittedState.value = true
        }
        2 -> {
            inputState.value = false
            resultState.value = "反馈已提交，感谢！"
            submittedState.value = ""
        }
        // Flips the input between 1 and 2.5: any value above 1 becomes 1, and 1 or less becomes
        // 2.5, so 2.5 turns into 1 and 1 turns into 2.5. The other two states reset to 0.
        0 -> {
            val current = inputState.value as Float
            inputState.value = if (current > 1f) 1f else 2.5f
            resultState.value = 0f
            submittedState.value = 0f
        }
        else -> {
            resultState.value = inputState.value as String
            submittedState.value = true
        }
    }
}
}

/*
 * Composable button content picked by kind: kind 0 shows the primary moments label and any other
 * kind the secondary one. Both click handlers are ActionDispatchAction over the same scope and
 * three states, differing only in mode.
 */
package app.chat.ui

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

class MomentsButtonContent(
    private val scope: CoroutineScope,
    private val state0: MutableState<Any?>,
    private val state1: MutableState<Any?>,
    private val state2: MutableState<Any?>,
    private val kind: Int
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        when (kind) {
            // Kind 0 maps to mode 1 and every other kind to mode 2.
            0 -> TextButton(onClick = ActionDispatchAction(scope, state0, state1, state2, 1)) {
                ChatStrings.momentsPrimaryContent()
            }
            else -> TextButton(onClick = ActionDispatchAction(scope, state0, state1, state2, 2)) {
                ChatStrings.momentsSecondaryContent()
            }
        }
    }
}

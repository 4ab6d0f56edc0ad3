/*
 * Click handler that launches CheckinTask for kind 0 and CheckinCoroutine for any other kind, both
 * writing their message into the same state.
 */
package app.chat.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LaunchAction(
    private val scope: CoroutineScope,
    private val state: MutableState<String?>,
    private val kind: Int
) : Function0<Unit> {
    override operator fun invoke() {
        when (kind) {
            0 -> scope.launch { CheckinTask(state) }
            else -> scope.launch { CheckinCoroutine(state) }
        }
    }
}

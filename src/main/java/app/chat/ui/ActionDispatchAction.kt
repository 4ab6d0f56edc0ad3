/*
 * Routes one click to one of four coroutine launches chosen by actionId, using three untyped
 * states whose roles change per branch. Branches 1, 2 and the default write a state before
 * launching, so the change is visible before the coroutine starts.
 */
package app.chat.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.text.trim

class ActionDispatchAction(
    private val scope: CoroutineScope,
    private val primaryState: MutableState<Any?>,
    private val secondaryState: MutableState<Any?>,
    private val tertiaryState: MutableState<Any?>,
    private val actionId: Int
) : () -> Unit {
    override fun invoke() {
        when (actionId) {
            0 -> {
                // Trimming lets " 42 " parse to 42; text such as "4a" gives null and nothing is
                // launched.
                val parsedId = (primaryState.value as String).trim().toIntOrNull()
                if (parsedId != null) {
                    scope.launch(block = ParsedIdCoroutine(parsedId, secondaryState, primaryState, tertiaryState))
                }
            }
            1 -> {
                val item = primaryState.value as Map<*, *>
                // The id goes through toString first, so a map value of 7 or "7" both become 7.
                val itemId = item["id"].toString().toInt()
                primaryState.value = null
                scope.launch(block = DeleteWorkCoroutine(itemId, secondaryState, tertiaryState))
            }
            2 -> {
                primaryState.value = false
                scope.launch(block = postMomentCoroutine(secondaryState, tertiaryState))
            }
            else -> {
                primaryState.value = true
                secondaryState.value = null
                // Only this branch moves the work to Dispatchers.IO; the others run on the scope's
                // own dispatcher.
                scope.launch(Dispatchers.IO, block = RefreshCoroutine(tertiaryState, primaryState, secondaryState))
            }
        }
    }
}

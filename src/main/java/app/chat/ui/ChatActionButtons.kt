package app.chat.ui

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

class ChatActionButtons(private val scope: CoroutineScope, private val selectedState: MutableState<String>, private val itemIndex: Int, private val visibilityState: MutableState<Boolean>, private val variant: Int) {
    @Composable
    operator fun invoke() {
        // Variant 0 gets the first content and click id 0. Any other value, not just 1, gets the
        // second content and click id 1.
        when (variant) {
            0 -> TextButton(
                onClick = ChatActionClick(scope, selectedState, itemIndex, visibilityState, 0),
                content = ChatScreenSingletons.firstActionButtonContent
            )
            else -> TextButton(
                onClick = ChatActionClick(scope, selectedState, itemIndex, visibilityState, 1),
                content = ChatScreenSingletons.secondActionButtonContent
            )
        }
    }
}

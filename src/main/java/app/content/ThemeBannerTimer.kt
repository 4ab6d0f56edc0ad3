/*
 * Waits 4 s in national-day mode, otherwise 1.6 s, then sets the banner state false.
 */
package app.content

import androidx.compose.runtime.MutableState
import app.chat.ui.SharedUiState
import kotlinx.coroutines.delay

suspend fun themeBannerTimer(state: MutableState<Boolean>) {
    val showMs = if (SharedUiState.displayMode.value == "national-day") 4000L else 1600L
    delay(showMs)
    state.value = false
}

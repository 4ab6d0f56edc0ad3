package app.chat.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf

/**
 * Process-wide holder; composables reading these values recompose when they change.
 */
object SharedUiState {
    val isDarkMode = mutableStateOf(false)
    val uiScale = mutableFloatStateOf(1.0f)
    val tabIndex = mutableIntStateOf(0)
    val customBackgroundPath = mutableStateOf("")
    val displayMode = mutableStateOf("normal")

    /**
     * Chosen chat background, written by SetBackgroundAction.
     */
    val backgroundIndex = mutableIntStateOf(0)

    /**
     * The displayMode state under the name the moments top bar reads ("mid-autumn",
     * "national-day" or "normal").
     */
    val themeName: MutableState<String> get() = displayMode
}

package app.chat.ui

import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf

/**
 * Process-wide holder; composables reading these values recompose when they change.
 */
object SharedUiState {
    val loadingState = mutableStateOf(false)
    val uiScale = mutableFloatStateOf(1.0f)
    val tabIndex = mutableIntStateOf(0)
    val searchText = mutableStateOf("")
    val displayMode = mutableStateOf("normal")
}

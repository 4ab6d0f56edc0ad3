/*
 * Draws a 24 dp mood icon whose tint follows a shared boolean: the secondary theme colour when
 * true, otherwise the outline colour.
 */
package app.chat.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Mood
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.chat.ui.ThemeColors.outlineColor
import app.chat.ui.ThemeColors.secondaryColor

@Composable
internal fun MoodIconContent(selectedState: MutableState<Boolean>) {
    // Reading selectedState.value here makes the icon recompose whenever that state changes.
    Icon(Icons.Default.Mood, null, Modifier.size(24.dp), tint = if (selectedState.value) secondaryColor else outlineColor)
}

/*
 * Draws the settings gear at 22dp in white at 80% opacity, as a `@Composable () -> Unit` that can
 * be handed to any slot taking that type.
 */
package app.chat.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

class SettingsIconContent : @Composable () -> Unit {
  @Composable
  override fun invoke() {
    Icon(
      Icons.Default.Settings, contentDescription = null,
      modifier = Modifier.size(22.dp), tint = Color.White.copy(alpha = 0.8f),
    )
  }

  companion object {
    /**
     * Single shared instance, usable because the class holds no state.
     */
    val settingsIcon = SettingsIconContent()
  }
}

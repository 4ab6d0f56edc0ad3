/*
 * Draws the Material Groups icon at 22dp, tinted with the theme's secondary colour. Because it is
 * private, only code in this file can use it.
 */
package app.chat.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Groups
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
private fun GroupsIconLambda() {
  // It has no content description, so accessibility services skip it.
  Icon(
          imageVector = Icons.Default.Groups,
          contentDescription = null,
          modifier = Modifier.size(22.dp),
          tint = AppTheme.secondaryColor,
        )
}

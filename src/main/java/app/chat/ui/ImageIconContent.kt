/*
 * Draws the default Image icon at 24 dp, tinted with the theme outline color and without a content
 * description. One shared INSTANCE is kept in the companion.
 */
package app.chat.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Image
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class ImageIconContent {
   @Composable
   operator fun invoke() {
      Icon(Icons.Default.Image, null, Modifier.size(24.dp), AppTheme.outlineColor)
   }

   companion object {
      val INSTANCE = ImageIconContent()
   }
}

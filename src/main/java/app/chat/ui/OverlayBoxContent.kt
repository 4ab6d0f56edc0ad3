/*
 * Emits an empty Box that fills all available space and has no content of its own. Callers reuse
 * the shared INSTANCE.
 */
package app.chat.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal class OverlayBoxContent {
   @Composable
   operator fun invoke() {
      Box(Modifier.fillMaxSize())
   }

   companion object {
      val INSTANCE = OverlayBoxContent()
   }
}

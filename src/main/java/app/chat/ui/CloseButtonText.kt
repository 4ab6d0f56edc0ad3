/*
 * Renders one bold 14 sp Text in the theme's secondary color, showing a fixed escaped string.
 * Callers reuse the single shared INSTANCE.
 */
package app.chat.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

internal class CloseButtonText {
   // Content of a TextButton, hence the RowScope receiver
   @Composable
   operator fun invoke(scope: RowScope) {
      Text("\u5173\u95ed", color = AppTheme.secondaryColor, fontSize = 14.sp, fontWeight = FontWeight.Bold)
   }

   companion object {
      val INSTANCE = CloseButtonText()
   }
}

/*
 * Draws the default Person icon at 19 dp, tinted with the theme secondary color and without a
 * content description. One shared INSTANCE is kept in the companion.
 */
package app.chat.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class PersonIconContent {
   @Composable
   operator fun invoke() {
      Icon(Icons.Default.Person, null, Modifier.size(19.dp), AppTheme.secondaryColor)
   }

   companion object {
      val INSTANCE = PersonIconContent()
   }
}

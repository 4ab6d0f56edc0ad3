/*
 * Shows a full-width outlined text field bound to the given string state. It has rounded 16 dp
 * corners and allows more than one line.
 */
package app.chat.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class ProfileNameField(private val state: MutableState<String>) {

   @Composable
   operator fun invoke() {
      // The handler is remembered, so one ValueChangeSetter instance is reused across
      // recompositions.
      OutlinedTextField(value = state.value, onValueChange = remember { ValueChangeSetter(17, state) }, modifier = Modifier.fillMaxWidth(), label = AppIcons.profileNameLabel, singleLine = false, shape = RoundedCornerShape(16.dp))
   }
}

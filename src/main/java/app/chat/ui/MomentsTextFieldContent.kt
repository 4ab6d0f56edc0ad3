/*
 * Renders a full-width outlined text field with rounded corners and a label from AppIcons, bound
 * both ways to textState.
 */
package app.chat.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class MomentsTextFieldContent(val textState: MutableState<String>) {
    @Composable
    operator fun invoke() {
        // Each edit writes into textState, and the new text comes back as the field's value on
        // recomposition.
        OutlinedTextField(
            value = textState.value, onValueChange = { textState.value = it },
            modifier = Modifier.fillMaxWidth(), label = AppIcons.momentsFieldLabel, shape = RoundedCornerShape(16.dp)
        )
    }
}

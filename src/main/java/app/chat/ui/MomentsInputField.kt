/*
 * Shows an outlined moments text field with the shared label and rounded corners, bound two-way to
 * textState so every edit is written back and displayed from there.
 */
package app.chat.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun MomentsInputField(textState: MutableState<String>) {
    // The 120dp height stays fixed however long the entered text grows.
    OutlinedTextField(
        value = textState.value,
        onValueChange = { textState.value = it },
        modifier = Modifier
            .fillMaxWidth()
            .height(120.dp),
        label = ChatStrings.momentsInputLabel,
        shape = RoundedCornerShape(16.dp)
    )
}

/*
 * Shows a full-width, 120dp-tall outlined text field bound two-way to the caller's signature
 * state.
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
internal fun ProfileSignatureField(signature: MutableState<String>) {
    OutlinedTextField(
        value = signature.value,
        onValueChange = { signature.value = it },
        label = ChatStrings.signatureLabel,
        modifier = Modifier.fillMaxWidth().height(120.dp),
        shape = RoundedCornerShape(16.dp)
    )
}

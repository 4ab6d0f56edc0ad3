/*
 * Renders a full-width, multi-line, editable chat text box with 16dp rounded corners; its text is
 * read from and written back to the caller's state, so the caller owns the typed text and sees
 * every edit.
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

/**
 * OutlinedTextField for chat input.
 */
@Composable
fun ChatInputField(textState: MutableState<String>) {
    val text = textState.value
    val fillWidth = Modifier.fillMaxWidth()
    val roundedShape = RoundedCornerShape(16.dp)
    // The change handler is remembered, so recompositions reuse one ValueChangeSetter instance.
    OutlinedTextField(
        value = text,
        onValueChange = remember { ValueChangeSetter(2, textState) },
        modifier = fillWidth,
        readOnly = false,
        label = ChatScreenLambdas.inputFieldLabel,
        isError = false,
        singleLine = false,
        shape = roundedShape
    )
}

/*
 * Shows a single-line name field bound to string state owned by the caller, with a format hint
 * beneath it; nothing here checks the input, as the hint only states the rule.
 */
package app.chat.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Single-line name field with a hint on the allowed format */
@Composable
internal fun NameInputSection(inputText: MutableState<String>) {
    Column(verticalArrangement = Arrangement.Top) {
        // Each keystroke is written straight into the shared state, and the field shows whatever
        // that state holds on the next recomposition, so other writers to it also change the text
        // shown.
        OutlinedTextField(value = inputText.value, onValueChange = { v -> inputText.value = v }, label = { Text("名字") }, singleLine = true, modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(16.dp))
        Text("2-20位，支持中英文、数字、下划线", fontSize = 11.sp, color = AppTheme.getOutlineColor(), modifier = Modifier.padding(top = 8.dp))
    }
}

/*
 * Draws an editable profile form of three full-width, rounded, outlined text fields stacked with
 * 8dp gaps. Each field is bound two-way to a MutableState handed in by the caller. Because those
 * states live outside this class, the typed text survives recomposition and stays readable by
 * whoever created them.
 */
package app.chat.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * 详情面板内容
 */
internal class ProfileSheetContent(
    private val nicknameEdit: MutableState<String>,
    private val signatureEdit: MutableState<String>,
    private val genderEdit: MutableState<String>
) {

    /**
     * Each field writes every keystroke straight into its own state, with no trimming or
     * validation. All three fields always show, including gender.
     */
    @Composable
    operator fun invoke() {
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // Reading nicknameEdit.value during composition subscribes this field, so a change
            // made to the state elsewhere also updates what is shown.
            OutlinedTextField(
                value = nicknameEdit.value,
                onValueChange = { nicknameEdit.value = it },
                modifier = Modifier.fillMaxWidth(),
                label = ChatStrings.nicknameLabel,
                shape = RoundedCornerShape(16.dp)
            )
            // Uses the same binding pattern as the nickname field, writing to signatureEdit.
            OutlinedTextField(
                value = signatureEdit.value,
                onValueChange = { signatureEdit.value = it },
                modifier = Modifier.fillMaxWidth(),
                label = ChatStrings.signatureLabel,
                shape = RoundedCornerShape(16.dp)
            )
            // genderEdit holds free-form text rather than a fixed set of choices.
            OutlinedTextField(
                value = genderEdit.value,
                onValueChange = { genderEdit.value = it },
                modifier = Modifier.fillMaxWidth(),
                label = ChatStrings.groupNameLabel,
                shape = RoundedCornerShape(16.dp)
            )
        }
    }

}

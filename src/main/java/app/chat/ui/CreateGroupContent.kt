/*
 * Builds the panel for creating or joining a group chat: a title, a single-line name field, a
 * number field, a create button, a join box and an error line. Both fields write each keystroke
 * straight into the caller's MutableState objects. Because those states are read during
 * composition, the panel redraws as they change. Clicks are handed to GroupActionLambda and
 * GroupJoinLambda, which receive the shared states and scope, so any message they write to
 * errorState shows up under the buttons on the next recomposition.
 */
package app.chat.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope

/**
 * Holds no state of its own: all six values belong to the caller, and busyState and resultState
 * are only passed on to the click handlers, never read here.
 */
class CreateGroupContent(
    val groupNameState: MutableState<String>,
    val groupNumberState: MutableState<String>,
    val scope: CoroutineScope,
    val errorState: MutableState<String>,
    val busyState: MutableState<Boolean>,
    val resultState: MutableState<String>
) {

    /**
     * As an operator invoke, an instance is drawn by calling it like a function inside another
     * composable.
     */
    @Composable
    operator fun invoke() {
        Column(
            modifier = Modifier.padding(14.dp)
        ) {
            Text(
                text = "\u521b\u5efa / \u52a0\u5165\u7fa4\u804a",
                color = AppTheme.onSurfaceColor(),
                fontSize = 13.5.sp,
                fontWeight = FontWeight.Bold
            )
            Spacer(modifier = Modifier.height(10.dp))
            // The field shows groupNameState.value and replaces it on every edit, so the text
            // lives only in the caller's state. Whitespace-only input is accepted here but keeps
            // the create button disabled.
            OutlinedTextField(
                value = groupNameState.value,
                onValueChange = { groupNameState.value = it },
                modifier = Modifier.fillMaxWidth(),
                placeholder = ChatScreenLambdas.groupNamePlaceholder,
                singleLine = true,
                shape = RoundedCornerShape(16.dp),
                colors = OutlinedTextFieldDefaults.colors(
                    focusedContainerColor = AppTheme.fieldBackground(),
                    unfocusedContainerColor = AppTheme.fieldBackground(),
                    focusedBorderColor = AppTheme.secondaryColor(),
                    unfocusedBorderColor = Color.Transparent
                )
            )
            Spacer(modifier = Modifier.height(10.dp))
            // The number keyboard is only a hint, so groupNumberState can still hold any text and its
            // handler must parse it.
            OutlinedTextField(
                value = groupNumberState.value,
                onValueChange = { groupNumberState.value = it },
                modifier = Modifier.fillMaxWidth(),
                placeholder = ChatScreenLambdas.groupNumberPlaceholder,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                singleLine = true,
                shape = RoundedCornerShape(16.dp),
                colors = OutlinedTextFieldDefaults.colors(
                    focusedContainerColor = AppTheme.fieldBackground(),
                    unfocusedContainerColor = AppTheme.fieldBackground(),
                    focusedBorderColor = AppTheme.secondaryColor(),
                    unfocusedBorderColor = Color.Transparent
                )
            )
            Spacer(modifier = Modifier.height(12.dp))
            // Both children take weight 1f, so the create button and the join box split equally
            // the width left after the 10.dp spacer.
            Row {
                // Only the create action receives busyState; the join action is given groupNumberState
                // instead of the name.
                GroupActionButton(
                    text = "\u521b\u5efa\u7fa4",
                    onClick = GroupActionLambda(scope, groupNameState, errorState, busyState, resultState, 1),
                    modifier = Modifier.weight(1f),
                    enabled = groupNameState.value.isNotBlank(),
                    colors = listOf(AppTheme.secondaryColor(), Color(0xFFFF4D8D))
                )
                Spacer(modifier = Modifier.width(10.dp))
                // Unlike the create button, the join box is clickable whatever groupNumberState
                // holds, so its handler also receives empty or non-numeric text.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .clip(RoundedCornerShape(16.dp))
                        .background(AppTheme.tertiaryColor())
                        .clickable(onClick = GroupJoinLambda(scope, groupNumberState, errorState, resultState, 0))
                        .padding(vertical = 13.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "\u52a0\u5165\u7fa4",
                        color = AppTheme.secondaryColor(),
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
            // The spacer and the message are both composed only while errorState is non-empty, so
            // clearing it removes the gap as well as the text.
            if (errorState.value.isNotEmpty()) {
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = errorState.value,
                    color = Color(0xFF43A047),
                    fontSize = 12.sp
                )
            }
        }
    }
}

/*
 * Renders a full-width "M" text button at the top of a column. A click runs a DialogResetAction
 * created with kind 0 and the draft and pending-conversation states, both cast to
 * MutableState<Any?>.
 */
package app.chat.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.jaltator.lxrj.data.Conversation

@Composable
fun ChatWindowButton2(
    draftState: MutableState<String>,
    pendingState: MutableState<Conversation?>
    ) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top
    ) {
        // remember has no keys, so the first action instance is kept across recompositions, and it
        // holds the first states passed in even if later calls pass different ones.
        TextButton(
            onClick =
                remember { DialogResetAction(0, draftState as MutableState<Any?>, pendingState as MutableState<Any?>) },
            modifier = Modifier.fillMaxWidth()
        ) {

            Text("M")
        }
    }
}

/*
 * Draws the header row of a memory list screen: a back arrow, a two-line title, and a clear-all
 * button that appears only while the list has entries. It reads itemsState and writes dialogState,
 * but never changes the list itself.
 */
package app.chat.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * itemsState is declared as out List<Any>, so a state holding any kind of list fits here; this
 * class only reads it.
 */
class AIMemoryContent(
    private val onClick: () -> Unit,
    private val itemsState: MutableState<out List<Any>>,
    private val dialogState: MutableState<Boolean?>
) {

    @Composable
    operator fun invoke() {
        Row(
            modifier = Modifier.fillMaxWidth().statusBarsPadding().padding(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            IconButton(onClick = onClick, content = { Icon(Icons.AutoMirrored.Filled.ArrowBack, null, tint = ThemeColors.textPrimary()) })
            // Weight 1f gives the title column all the width that is left over, which pushes the
            // clear button to the end of the row.
            Column(modifier = Modifier.weight(1f)) {
                Text("真寻记住的事", fontSize = 20.sp, fontWeight = FontWeight.Bold, color = ThemeColors.textPrimary())
                Text("她会在聊天时自然提起", fontSize = 11.sp, color = ThemeColors.textSecondary(), modifier = Modifier.padding(top = 2.dp))
            }
            // The check reads itemsState.value during composition, so the button appears or
            // disappears when the state's list goes between empty and non-empty.
            if (itemsState.value.isNotEmpty()) {
                // Tapping only sets dialogState to true. Nothing is removed here, so the removal
                // is left to whatever reacts to that flag.
                TextButton(onClick = {
                    dialogState.value = true
                }, content = { Icon(Icons.Default.Delete, null, tint = ThemeColors.textPrimary()); Spacer(Modifier.width(4.dp)); Text("清空", color = ThemeColors.textPrimary()) })
            }
        }
    }
}

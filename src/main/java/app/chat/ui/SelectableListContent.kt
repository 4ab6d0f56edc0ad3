/*
 * Renders a scrollable single-choice list of string options and highlights the one equal to the
 * selected state with the secondary color, bold weight and a check mark. Taps go to
 * AppEventAction, which gets the tapped label, the context and both the selection and dialog
 * states; within this file the selection and dialog states change only there. Highlighting
 * compares against selected.value on every recomposition, so a change to that state moves the
 * highlight.
 */
package app.chat.ui

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.content.AppEventAction

@Composable
internal fun SelectableListContent(options: MutableState<List<String>>, context: Context, selected: MutableState<String?>, showDialog: MutableState<String?>) {
    // Height is capped at 350dp and the column has its own scroll state, so a long option list
    // scrolls inside it instead of growing it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(max = 350.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        options.value.forEach { label ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { AppEventAction(label, context, selected, showDialog, 1)() }
                    .padding(horizontal = 8.dp, vertical = 10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) gives the label all the free width, which pushes the check mark to
                // the row's right end.
                Text(
                    label, fontSize = 13.sp,
                    color = if (label == selected.value) AppTheme.getSecondaryColor() else AppTheme.getOnSurfaceColor(),
                    fontWeight = if (label == selected.value) FontWeight.Bold else FontWeight.Normal,
                    modifier = Modifier.weight(1f)
                )
                if (label == selected.value) Text("✓", fontSize = 14.sp, color = AppTheme.getSecondaryColor(), fontWeight = FontWeight.Bold)
            }
        }
    }
}

/*
 * Draws the downloads page's top bar: a back icon button calling onBack, a bold title, and a clear
 * button that appears only while recordsState holds at least one record and whose action is built
 * from 26 and showClearCacheState.
 */
package app.chat.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun DownloadsHeader(
    onBack: () -> Unit,
    recordsState: MutableState<List<Map<String, String>>>,
    showClearCacheState: MutableState<Boolean>
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .statusBarsPadding()
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        IconButton(onClick = onBack, content = IconLambdas.backButtonIcon)
        // Weight 1f gives the title all width the buttons leave, which pushes the clear button to
        // the right end.
        Text(
            "下载列表",
            modifier = Modifier.weight(1f),
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold
        )
        // The clear button only shows when there are records
        if (recordsState.value.isNotEmpty()) {
            // Because remember sits inside the if, the action is rebuilt whenever the records
            // empty and then refill.
            TextButton(
                onClick = remember { ClearTextAction(26, showClearCacheState) },
                content = IconLambdas.clearButtonLabel
            )
        }
    }
}

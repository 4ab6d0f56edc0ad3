/*
 * Draws a full-width top bar with a back button that calls onBackClick, followed by a bold title
 * that takes up the remaining width.
 */
package app.chat.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun AIProactiveBar(onBackClick: () -> Unit) {
    // statusBarsPadding comes before the 16 dp padding, so the bar first clears the status bar
    // inset and then adds its own spacing.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .statusBarsPadding()
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        IconButton(
            onClick = onBackClick,
            content = BackIconContent
        )
        // weight(1f) gives the title all the width the icon button leaves free.
        Text(
            text = "真寻主动找我",
            modifier = Modifier.weight(1f),
            color = AppTheme.getOnSurfaceColor(),
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold
        )
    }
}

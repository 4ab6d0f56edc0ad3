/*
 * Draws the bold, small caption 我发出的 in the secondary text colour as content of a lazy list item.
 */
package app.chat.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun LazyItemScope.SentLabel() {
    // A top padding of 12dp against a bottom padding of 4dp sets the caption apart from what comes
    // above it.
    Text(
        "我发出的",
        modifier = Modifier.padding(start = 4.dp, top = 12.dp, bottom = 4.dp),
        color = TextSecondary,
        fontSize = 12.sp,
        fontWeight = FontWeight.Bold
    )
}

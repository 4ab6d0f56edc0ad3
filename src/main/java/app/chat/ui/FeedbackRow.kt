/*
 * Draws a feedback entry whose only effect is to set the caller-owned feedbackState to true. The
 * row never sets it back, so whoever holds that state must reset the flag.
 */
package app.chat.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.Feedback
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun FeedbackRow(feedbackState: MutableState<Boolean>) {
    Row(
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Icon(Icons.Default.Feedback, tint = AppTheme.secondaryColor,
            contentDescription = null, modifier = Modifier.size(22.dp))
        Spacer(modifier = Modifier.width(14.dp))
        // Only the text column is clickable, so taps on the leading icon, the spacer or the
        // chevron do nothing. Weight 1f stretches that clickable area across the free width.
        Column(modifier = Modifier.weight(1f).clickable {
            // A tap while the state is already true writes the same value again and changes
            // nothing in this row.
            feedbackState.value = true
        }) {
            Text("意见反馈", color = AppTheme.onSurfaceColor, fontSize = 15.sp, fontWeight = FontWeight.Medium)
            Text("遇到问题？告诉我们", modifier = Modifier.padding(top = 2.dp),
                color = AppTheme.outlineColor, fontSize = 11.sp)
        }
        // The chevron has no content description and only marks the row as leading somewhere; the
        // click handler sits on the column.
        Icon(Icons.Default.ChevronRight, tint = AppTheme.outlineColor,
            contentDescription = null, modifier = Modifier.size(20.dp))
    }
}

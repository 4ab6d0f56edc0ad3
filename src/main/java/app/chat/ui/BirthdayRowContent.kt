/*
 * Lays out a static settings row with a cake icon, a two-line text block and a trailing chevron,
 * all colored from AppTheme. The text block puts a small "Birthday" caption over a "Set birthday
 * date" prompt.
 */
package app.chat.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Cake
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.content.ComposeHelpers

@Composable
internal fun BirthdayRowContent() {
    Row(
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A null contentDescription marks the icon as decorative, so accessibility services skip
        // it; the same holds for the chevron.
        Icon(
            imageVector = Icons.Default.Cake,
            contentDescription = null,
            modifier = Modifier.size(22.dp),
            tint = AppTheme.getSecondaryColor()
        )
        Spacer(modifier = Modifier.width(14.dp))
        // weight(1f) gives the text column all the width left after the fixed-size icons and
        // spacer, which pushes the chevron to the row's end.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top
        ) {
            Text(
                text = "生日",
                color = AppTheme.getTextColor(),
                fontSize = 12.sp
            )
            // The 2dp top padding separates the prompt from the caption above it.
            Text(
                text = "设置生日日期",
                color = AppTheme.getOnSurfaceColor(),
                fontSize = 14.sp,
                modifier = Modifier.padding(top = 2.dp)
            )
        }
        Icon(
            imageVector = ComposeHelpers.chevronRightIcon(Icons.Default),
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = AppTheme.getTextColor()
        )
    }
}

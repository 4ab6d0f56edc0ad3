/*
 * Draws a row with a person-add icon, two stacked text labels and a trailing chevron, and reports
 * taps by writing to a boolean state the caller owns. Tapping the text column sets that state to
 * true; nothing in this row sets it back to false.
 */
package app.chat.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PersonAdd
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.content.chevronRightIcon

class AddFriendRow(
    val view: MutableState<Boolean>
) {
    @Composable
    operator fun invoke() {
        Row(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 14.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The null content description marks the icon as decorative for accessibility
            // services.
            androidx.compose.material3.Icon(
                Icons.Default.PersonAdd,
                null,
                Modifier.size(22.dp),
                AppTheme.getSecondaryColor()
            )
            androidx.compose.foundation.layout.Spacer(Modifier.width(14.dp))
            // Weight 1 makes this column take all width left between the two icons, which pushes
            // the chevron to the far end. Only the column is clickable, so taps on either icon do
            // nothing. remember keeps one click lambda across recompositions.
            Column(Modifier.weight(1f).clickable(onClick = remember { { view.value = true } })) {
                Text("好友推荐", fontSize = 15.sp, fontWeight = FontWeight.Medium, color = AppTheme.getOnSurfaceColor())
                Text("可能认识的人", fontSize = 11.sp, color = AppTheme.getOutlineColor(), modifier = Modifier.padding(top = 2.dp))
            }
            androidx.compose.material3.Icon(
                chevronRightIcon(Icons.Default),
                null,
                Modifier.size(20.dp),
                AppTheme.getOutlineColor()
            )
        }
    }
}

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
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope

/**
 * Holds state for VisitorRowTap to update; the row never reads either flag itself, it only hands them
 * over on tap.
 */
class VisitorRowContent(
    private val expandedState: MutableState<Boolean>,
    private val selectedState: MutableState<Boolean>,
    private val scope: CoroutineScope
) {
    @Composable
    operator fun invoke() {
        Row(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 14.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A null description makes the icon decorative, so screen readers skip it.
            Icon(Icons.Default.Visibility, null, Modifier.size(22.dp), tint = AppTheme.secondaryColor)
            Spacer(Modifier.width(14.dp))
            // Only this column is clickable, so taps on either icon do nothing. weight(1f) gives
            // it the leftover width, pinning the chevron to the end. showVisitorsDialog runs before
            // markVisitorsUnloaded.
            Column(Modifier.weight(1f).clickable(onClick = { VisitorRowTap.showVisitorsDialog(expandedState, scope); VisitorRowTap.markVisitorsUnloaded(selectedState, scope) }), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                Text("谁看过我", color = AppTheme.onSurfaceColor, fontSize = 15.sp, fontWeight = FontWeight.Medium)
                Text("查看访客记录", color = AppTheme.outlineColor, fontSize = 11.sp, modifier = Modifier.padding(top = 2.dp))
            }
            Icon(Icons.Default.ChevronRight, null, Modifier.size(20.dp), tint = AppTheme.outlineColor)
        }
    }
}

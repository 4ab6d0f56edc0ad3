/*
 * Draws a member count inside a Row, reading the size of a shared list state so it recomposes
 * whenever that list is replaced.
 */
package app.chat.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Member count shown in the header, in the outline color */
@Composable
internal fun RowScope.MemberCountHeader(memberCount: MutableState<List<String?>>) {
    // Null entries still count toward the size; end padding keeps the label off the row's edge.
    Text("${memberCount.value.size} 人", fontSize = 12.sp, color = AppTheme.getOutlineColor(), modifier = Modifier.padding(end = 16.dp))
}

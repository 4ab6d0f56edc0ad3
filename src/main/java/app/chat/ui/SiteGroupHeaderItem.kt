/*
 * Renders the header of a collapsible group inside a lazy list: an expand arrow, a small accent
 * bar, the bold title and a pill showing how many items the group has. Tapping the row writes the
 * opposite of the `expanded` value captured at construction into the shared map under the title
 * key. The header does not read the map itself, so it only shows the new state once it is built
 * again with the updated flag.
 */
package app.chat.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * `title` is both the shown text and the map key, so groups with the same title share one expanded
 * flag. `items` is only used for its size.
 */
class SiteGroupHeaderItem(private val title: String, private val expanded: Boolean, private val expandedStates: SnapshotStateMap<String, Boolean>, private val items: List<Any?>) {
  @Composable
  operator fun invoke(scope: LazyItemScope) {
    Row(
      modifier = Modifier
        .padding(12.dp, 6.dp)
        .clickable(
          onClick = {
            expandedStates[title] = !expanded
          },
        ),
      verticalAlignment = Alignment.CenterVertically,
    ) {
      // The arrow points down while the group is expanded and right while it is collapsed.
      Icon(
        if (expanded) Icons.Default.KeyboardArrowDown else Icons.Default.KeyboardArrowRight,
        contentDescription = null, modifier = Modifier.size(18.dp),
        tint = AppTheme.secondaryColor,
      )
      Spacer(Modifier.width(4.dp))
      // Solid 3dp by 14dp bar with 2dp rounded corners, coloured with the secondary colour.
      Box(
        modifier = Modifier
          .width(3.dp)
          .height(14.dp)
          .clip(RoundedCornerShape(2.dp))
          .background(AppTheme.secondaryColor),
      )
      Spacer(Modifier.width(7.dp))
      Text(
        title, color = AppTheme.onSurfaceColor,
        fontSize = 14.sp, fontWeight = FontWeight.Bold,
      )
      // This weighted spacer takes the remaining width, which pushes the count pill to the row's
      // right edge.
      Spacer(Modifier.weight(1f))
      // Five items give "5" followed by the suffix. A 99dp corner radius is more than half the
      // pill's height, so both ends are fully round. The background comes before the padding, so
      // the padding stays inside the coloured pill.
      Text(
        "${items.size} 个",
        modifier = Modifier
          .background(AppTheme.tertiaryColor, RoundedCornerShape(99.dp))
          .padding(horizontal = 9.dp, vertical = 2.dp),
        color = AppTheme.outlineColor, fontSize = 10.sp,
      )
    }
  }
}

/*
 * Lays out a one-row update banner for an AppItem: a gradient badge, a two-line text column naming
 * the item's version, and a pill-shaped action label. downloadState is read to pick the label
 * text, so the banner recomposes when that value changes.
 */
package app.chat.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jaltator.lxrj.data.AppItem

@Composable
fun UpdateBannerContent(item: AppItem, downloadState: MutableState<Int?>) {
    Row(modifier = Modifier.padding(horizontal = 14.dp, vertical = 12.dp), verticalAlignment = Alignment.CenterVertically) {
        // A 36dp square with 10dp corners, filled with a gradient from the theme's secondary
        // colour into a fixed pink, holding one bold white character.
        Box(modifier = Modifier.size(36.dp).clip(RoundedCornerShape(10.dp)).background(Brush.linearGradient(listOf(ThemeColors.getSecondaryColor(), Color(0xFFFF4D8D)))), contentAlignment = Alignment.Center) { Text("新", color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.Bold) }
        Spacer(Modifier.width(10.dp))
        // weight(1f) gives this column all width left over by the badge and pill, which keeps the
        // pill at the row's end.
        Column(Modifier.weight(1f)) {
            Text("发现新版本 V${item.version}", color = Color(0xFF331F2B), fontSize = 13.5.sp, fontWeight = FontWeight.Bold)
            // The current version is fixed text here, and only the latest version comes from the
            // item.
            Text("当前 V1.9.46 → 最新 V${item.version}，点击更新", modifier = Modifier.padding(top = 2.dp), color = Color(0xFF6D4A5D), fontSize = 11.sp)
        }
        // A 99dp corner radius is more than half the pill's height, so both ends are drawn fully
        // round. For example, null or another item's id shows 更新, and this item's id shows 下载中....
        Box(modifier = Modifier.clip(RoundedCornerShape(99.dp)).background(ThemeColors.getSecondaryColor()).padding(horizontal = 14.dp, vertical = 7.dp), contentAlignment = Alignment.TopStart) {
            // Shows the in-progress label only while this item is the one being downloaded
            Text(text = if (downloadState.value != item.id) "更新" else "下载中...", color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.Bold)
        }
    }
}

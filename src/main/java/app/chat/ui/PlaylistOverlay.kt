/*
 * Renders a playlist panel with a header showing the number of works, a row for each Work, and a
 * close button. The row whose id matches currentWork is highlighted and labelled as playing.
 * Tapping any row sets the shared expanded flag to false and then passes that work to
 * onWorkSelect. The close button only clears the flag.
 */
package app.chat.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.draw.clip
import com.jaltator.lxrj.data.Work

/**
 * Keeps no state except the scroll position. Works appear in the order given, and an empty list
 * leaves just the header, with a count of 0, and the close button.
 */
@Composable
fun PlaylistOverlay(
    works: List<Work>,
    currentWork: Work,
    onWorkSelect: (Work) -> Unit,
    expanded: MutableState<Boolean>
) {
    // The outer column stacks the header, the list and the close button. The list is capped at 340
    // dp and wrapped in verticalScroll, so rows past that height scroll instead of stretching the
    // panel.
    Column(
        modifier = Modifier.padding(vertical = 18.dp),
        content = {
            Text(
                text = "播放列表 (${works.size})",
                modifier = Modifier.padding(horizontal = 18.dp, vertical = 4.dp),
                color = AppTheme.onSurfaceColor,
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold
            )
            Column(
                modifier = Modifier
                    .padding(top = 6.dp)
                    .heightIn(max = 340.dp)
                    .verticalScroll(rememberScrollState()),
                content = {
                    for (work in works) {
                        // Matching is by id, not by object equality, so a copy of the current work
                        // with the same id still counts as playing. If several works share that
                        // id, each of them is highlighted.
                        val isPlaying = work.id == currentWork.id
                        // Modifier order matters here: clip comes before background so the
                        // highlight gets rounded corners, and clickable comes before padding so
                        // the whole padded row responds to taps.
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clip(RoundedCornerShape(10.dp))
                                .background(if (isPlaying) AppTheme.tertiaryColor else Color.Transparent)
                                .clickable {
                                    // The flag is cleared before the callback, so expanded is
                                    // already false when onWorkSelect runs.
                                    expanded.value = false
                                    // Tapping the row that is already playing also calls this,
                                    // with the same work.
                                    onWorkSelect(work)
                                }
                                .padding(horizontal = 18.dp, vertical = 11.dp),
                            verticalAlignment = Alignment.CenterVertically,
                            content = {
                                Text(
                                    text = work.nick,
                                    modifier = Modifier.weight(1.0f),
                                    color = if (isPlaying) AppTheme.secondaryColor else AppTheme.onSurfaceColor,
                                    fontSize = 13.sp,
                                    fontWeight = if (isPlaying) FontWeight.Bold else FontWeight.Normal,
                                    maxLines = 1
                                )
                                if (isPlaying) {
                                    // On the playing row, a fixed status label replaces the
                                    // category text.
                                    Text(
                                        text = "正在播放",
                                        color = AppTheme.secondaryColor,
                                        fontSize = 10.sp
                                    )
                                } else {
                                    // trim drops the joining space when a category is empty, e.g.
                                    // mainCate "A" with subCate "" gives "A", and two empty
                                    // categories give "".
                                    Text(
                                        text = "${work.mainCate} ${work.subCate}".trim(),
                                        color = AppTheme.outlineColor,
                                        fontSize = 10.sp
                                    )
                                }
                            }
                        )
                    }
                }
            )
            TextButton(
                onClick = { expanded.value = false },
                modifier = Modifier
                    .align(Alignment.End)
                    .padding(end = 12.dp),
                content = { CloseButtonText.INSTANCE(this) }
            )
        }
    )
}

/*
 * Renders a sponsor panel as a composable lambda object: a header with a close cross, then either
 * a loading placeholder, a paged list of sponsor replies eight at a time, or an empty-list
 * message, and finally a full-width close button. All changing data lives in three MutableState
 * holders passed in by the caller. `loaded` picks the view, `replies` supplies the rows, and
 * `pageIndex` holds the zero-based page. Writes to `pageIndex`, from the clamp and from the page
 * buttons, trigger recomposition. `onDismiss` is wired to both the header cross and the bottom
 * button.
 */
package app.chat.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.content.ComposeHelpers
import com.jaltator.lxrj.data.SupportReply
import kotlin.math.max

internal class SponsorListContent(
    private val onDismiss: () -> Unit,
    private val loaded: MutableState<Boolean>,
    private val replies: MutableState<List<SupportReply>>,
    private val pageIndex: MutableState<Int>
) : @Composable () -> Unit {

    /**
     * Rows per page; it drives both the slice taken from the list and the page-count arithmetic,
     * so changing it affects both consistently.
     */
    private val pageSize: Int = 8

    @Composable
    override fun invoke() {
        Column(
            modifier = Modifier.padding(20.dp)
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Small 4×18 dp accent bar with 2-unit rounded corners, drawn in the secondary
                // colour beside the heading.
                Box(
                    modifier = ComposeHelpers.clippedRoundedModifier(
                        Modifier.width(4.dp).height(18.dp),
                        radius = 2f
                    ).background(AppTheme.secondaryColor)
                )
                Spacer(modifier = Modifier.width(8.dp))
                Text(
                    text = "感谢以下小伙伴的赞助",
                    color = AppTheme.onSurfaceColor,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
                // The weighted spacer takes all free width, pushing the cross glyph to the row's
                // right edge.
                Spacer(modifier = Modifier.weight(1f))
                Text(
                    text = "✕",
                    color = AppTheme.outlineColor,
                    fontSize = 16.sp,
                    modifier = Modifier.clickable(onClick = onDismiss)
                )
            }
            ComposeHelpers.addSpacer(14f)

            // Branch order matters: `loaded` is tested first, so an empty list that has not
            // finished loading shows the loading placeholder rather than the empty-list message.
            when {
                !loaded.value -> {
                    Box(
                        modifier = Modifier.fillMaxWidth().height(120.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = "加载中...",
                            color = AppTheme.outlineColor,
                            fontSize = 13.sp
                        )
                    }
                }
                replies.value.isNotEmpty() -> {
                    val total = replies.value.size
                    // Ceiling division, e.g. 17 replies gives (17 + 7) / 8 = 3 pages and 16 gives
                    // 2. The `max` floor of one page only matters for an empty list, which this
                    // branch never receives.
                    val totalPage = max(1, (total + pageSize - 1) / pageSize)
                    // Pulls a stale index back into range when the list shrinks, e.g. index 2 with
                    // 9 replies (2 pages) becomes 1. Writing state during composition schedules
                    // another recomposition with the corrected value.
                    if (pageIndex.value >= totalPage) {
                        pageIndex.value = totalPage - 1
                    }
                    // With 17 replies, page 1 starts at 8 and shows items 8–15, and page 2 starts
                    // at 16 and shows one item. `drop` and `take` never throw on short lists.
                    val start = pageIndex.value * pageSize
                    val items = replies.value.drop(start).take(pageSize)
                    for (reply in items) {
                        Row(
                            modifier = ComposeHelpers.clippedRoundedModifier(
                                Modifier.fillMaxWidth(),
                                radius = 12f
                            ).background(AppTheme.panelBackground(0.5f))
                                .padding(horizontal = 12.dp, vertical = 9.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Circular 26 dp badge showing the first character of the nick.
                            // `take(1)` on an empty nick yields an empty string rather than
                            // failing.
                            Box(
                                modifier = Modifier.size(26.dp).clip(CircleShape).background(AppTheme.tertiaryColor),
                                contentAlignment = Alignment.Center
                            ) {
                                Text(
                                    text = reply.nick.take(1),
                                    color = AppTheme.secondaryColor,
                                    fontSize = 12.sp,
                                    fontWeight = FontWeight.Bold
                                )
                            }
                            Spacer(modifier = Modifier.width(10.dp))
                            // Weight 1 gives the name all width left after the badge and amount,
                            // so a long nick is cut to one ellipsized line while the amount stays
                            // fully visible.
                            Text(
                                text = reply.nick,
                                color = AppTheme.onSurfaceColor,
                                fontSize = 13.sp,
                                fontWeight = FontWeight.Bold,
                                modifier = Modifier.weight(1f),
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis
                            )
                            Spacer(modifier = Modifier.width(8.dp))
                            // The amount is shown through its string form after a yuan sign, with
                            // no formatting applied here.
                            Text(
                                text = "¥${reply.amount}",
                                color = AppTheme.secondaryColor,
                                fontSize = 13.sp,
                                fontWeight = FontWeight.Bold
                            )
                        }
                        ComposeHelpers.addSpacer(7f)
                    }
                    ComposeHelpers.addSpacer(10f)
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Spacer(modifier = Modifier.weight(1f))
                        // Previous-page control: its colour, background and enabled state all
                        // follow the same `pageIndex > 0` test, so on the first page it looks
                        // inert and ignores taps. The test is repeated inside `onClick` as well.
                        Text(
                            text = "上一页",
                            color = if (pageIndex.value > 0) AppTheme.secondaryColor else AppTheme.outlineColor,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Bold,
                            modifier = Modifier.clip(RoundedCornerShape(8.dp))
                                .background(if (pageIndex.value > 0) AppTheme.tertiaryColor else Color.Transparent)
                                .padding(horizontal = 14.dp, vertical = 6.dp)
                                .clickable(
                                    enabled = pageIndex.value > 0,
                                    onClick = { if (pageIndex.value > 0) pageIndex.value -= 1 }
                                )
                        )
                        Spacer(modifier = Modifier.width(14.dp))
                        // The page label is one-based for display, e.g. index 1 of 3 pages reads
                        // "2 / 3".
                        Text(
                            text = "${pageIndex.value + 1} / $totalPage",
                            color = AppTheme.onSurfaceColor,
                            fontSize = 13.sp
                        )
                        Spacer(modifier = Modifier.width(14.dp))
                        // Next-page control mirrors the previous one, using `totalPage` captured
                        // in this composition. It is active only while the index is below the last
                        // page, e.g. indices 0 and 1 when there are 3 pages.
                        Text(
                            text = "下一页",
                            color = if (pageIndex.value < totalPage - 1) AppTheme.secondaryColor else AppTheme.outlineColor,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Bold,
                            modifier = Modifier.clip(RoundedCornerShape(8.dp))
                                .background(if (pageIndex.value < totalPage - 1) AppTheme.tertiaryColor else Color.Transparent)
                                .padding(horizontal = 14.dp, vertical = 6.dp)
                                .clickable(
                                    enabled = pageIndex.value < totalPage - 1,
                                    onClick = { if (pageIndex.value < totalPage - 1) pageIndex.value += 1 }
                                )
                        )
                        // Paired with the leading weighted spacer, this centres the three
                        // pagination items horizontally.
                        Spacer(modifier = Modifier.weight(1f))
                    }
                }
                else -> {
                    // Reached only when loading has finished and the list is empty. It uses the
                    // same 120 dp centred box as the loading state, so the panel height stays the
                    // same between the two.
                    Box(
                        modifier = Modifier.fillMaxWidth().height(120.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = "还没有赞助，快来支持作者吧～",
                            color = AppTheme.outlineColor,
                            fontSize = 13.sp
                        )
                    }
                }
            }
            ComposeHelpers.addSpacer(8f)
            // `clickable` is placed before `padding`, so the vertical padding is part of the
            // tappable area of this full-width close button.
            Box(
                modifier = ComposeHelpers.clippedRoundedModifier(
                    Modifier.fillMaxWidth(),
                    radius = 10f
                ).background(AppTheme.surfaceColor)
                    .clickable(onClick = onDismiss)
                    .padding(vertical = 10.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = "关闭",
                    color = AppTheme.secondaryColor,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }
}

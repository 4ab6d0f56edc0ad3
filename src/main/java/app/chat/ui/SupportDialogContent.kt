/*
 * Builds the body of a dialog that asks the user to support the author, reading every link, image
 * and flag from the passed SiteConfig. The caller owns three MutableState holders (reply
 * visibility, the reply list and the supporter-list flag), which this composable reads and hands
 * to click handlers rather than creating them itself. Content stacks top to bottom: a title row
 * with a close glyph, an optional cover image, up to two link buttons, then an optional section
 * listing support replies. Every optional block is decided by whether its config string or list is
 * empty.
 */
package app.chat.ui

import com.jaltator.lxrj.data.Endpoints

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.jaltator.lxrj.data.ApiClient
import com.jaltator.lxrj.data.SiteConfig
import com.jaltator.lxrj.data.SupportReply

// ═══ 赞助弹窗 ═══

@Composable
fun SupportDialogContent(
    config: SiteConfig,
    onDismiss: () -> Unit,
    context: Context,
    showReplies: MutableState<Boolean>,
    replies: MutableState<List<SupportReply>>,
    showSupporterList: MutableState<Boolean>
) {
    // The whole column scrolls vertically, so a long reply list stays reachable inside the dialog
    // instead of being cut off.
    Column(Modifier.padding(20.dp).verticalScroll(rememberScrollState()), horizontalAlignment = Alignment.CenterHorizontally) {
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Box(Modifier.width(4.dp).height(18.dp).clip(RoundedCornerShape(2.dp)).background(ThemeColors.getSecondaryColor()))
            Spacer(Modifier.width(8.dp))
            Text("支持作者", color = ThemeColors.getOnSurfaceColor(), fontSize = 17.sp, fontWeight = FontWeight.Bold)
            // The weighted spacer takes all leftover width, pushing the close glyph to the far
            // right of the title row.
            Spacer(Modifier.weight(1f))
            Text("✕", Modifier.clickable(onClick = onDismiss), color = ThemeColors.getTextColor(), fontSize = 16.sp)
        }
        Spacer(Modifier.height(16.dp))
        // The image block is skipped entirely when supportImg is empty, but the 14dp spacer below
        // still renders.
        if (config.supportImg.isNotEmpty()) {
            // The remember block reads ApiClient.offlineMode only on first composition, so a later
            // change to offline mode does not switch the image source. The remote URL joins the
            // files host with "/app/file/" and supportImg, so "a.png" loads from that host's
            // "/app/file/a.png".
            val useBundledCover = remember { mutableStateOf(ApiClient.offlineMode) }
            // Falls back to the bundled cover once loading the remote image fails
            AsyncImage(if (useBundledCover.value) "file:///android_asset/covers/support_default.jpg" else "${Endpoints.host("files")}/app/file/${config.supportImg}", contentDescription = null, modifier = Modifier.fillMaxWidth(0.85f).wrapContentHeight().clip(RoundedCornerShape(18.dp)), contentScale = ContentScale.Fit, onError = remember { CoverStateListener(useBundledCover) })
        }
        Spacer(Modifier.height(14.dp))
        if (config.supportUrl.isNotEmpty()) {
            // Each button appears only when its URL is non-empty. This one passes index 0 to
            // SupportLinkAction, and the second button passes 1.
            Box(Modifier.fillMaxWidth().clip(RoundedCornerShape(10.dp)).background(ThemeColors.getSecondaryColor()).clickable(onClick = SupportLinkAction(context, config, 0)).padding(vertical = 11.dp), contentAlignment = Alignment.Center) {
                Text("微信赞赏", color = Color.White, fontSize = 13.sp, fontWeight = FontWeight.Bold)
            }
        }
        if (config.supportBiliUrl.isNotEmpty()) {
            // The 8dp gap sits inside the condition, so no stray space is left when the second
            // button is hidden.
            Spacer(Modifier.height(8.dp))
            Box(Modifier.fillMaxWidth().clip(RoundedCornerShape(10.dp)).background(ThemeColors.getTertiaryColor()).clickable(onClick = SupportLinkAction(context, config, 1)).padding(vertical = 11.dp), contentAlignment = Alignment.Center) {
                Text("B站充电", color = ThemeColors.getSecondaryColor(), fontSize = 13.sp, fontWeight = FontWeight.Bold)
            }
        }
        // The whole reply section depends on the caller-held showReplies flag, and flipping it
        // recomposes this block.
        if (showReplies.value) {
            Spacer(Modifier.height(18.dp)); Box(Modifier.fillMaxWidth().height(1.dp).background(Color(0x22E0357D)))
            Spacer(Modifier.height(14.dp))
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                Text("赞助回复", color = ThemeColors.getSecondaryColor(), fontSize = 14.sp, fontWeight = FontWeight.Bold)
                Spacer(Modifier.weight(1f))
                // The count comes straight from the list size, so three replies show "共 3 条".
                Text("共 ${replies.value.size} 条", color = ThemeColors.getTextColor(), fontSize = 11.sp)
                Spacer(Modifier.width(10.dp))
                // StateSetter is built inside remember, so one instance is reused across
                // recompositions rather than a new handler each time.
                Text("赞助名单", Modifier.clip(RoundedCornerShape(8.dp)).background(ThemeColors.getTertiaryColor()).padding(horizontal = 8.dp, vertical = 3.dp).clickable(onClick = remember { StateSetter(17, showSupporterList) }), color = ThemeColors.getSecondaryColor(), fontSize = 12.sp, fontWeight = FontWeight.Bold)
            }
            Spacer(Modifier.height(10.dp))
            // An empty list shows a single placeholder line in place of the cards and the
            // thank-you footer.
            if (replies.value.isEmpty()) {
                Text("还没有赞助留言，快来支持作者吧～", modifier = Modifier.padding(vertical = 10.dp), color = ThemeColors.getTextColor(), fontSize = 13.sp)
            } else {
                // Replies are drawn in a plain loop inside the scrolling column, so every card is
                // composed at once rather than lazily.
                for (r in replies.value) {
                    // The outer 5dp vertical padding comes before clip and background, so it acts
                    // as the gap between cards. The padding after background insets the text
                    // within each card.
                    Column(Modifier.fillMaxWidth().padding(vertical = 5.dp).clip(RoundedCornerShape(12.dp)).background(ThemeColors.panelBackground(0.5f)).padding(horizontal = 12.dp, vertical = 10.dp)) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Text(r.nick, color = ThemeColors.getOnSurfaceColor(), fontSize = 13.sp, fontWeight = FontWeight.Bold)
                            // The amount is optional and gets a ¥ prefix, so "6.66" appears as
                            // "¥6.66" beside the nickname.
                            if (r.amount.isNotEmpty()) {
                                Spacer(Modifier.width(6.dp))
                                Text("¥${r.amount}", color = ThemeColors.getSecondaryColor(), fontSize = 11.sp, fontWeight = FontWeight.Bold)
                            }
                        }
                        if (r.msg.isNotEmpty()) {
                            Spacer(Modifier.height(3.dp))
                            Text(r.msg, color = ThemeColors.getOnSurfaceColor(), fontSize = 13.sp)
                        }
                        // A non-empty reply text is shown under the message with a fixed "寻宝："
                        // prefix.
                        if (r.reply.isNotEmpty()) {
                            Spacer(Modifier.height(5.dp))
                            Text("寻宝：${r.reply}", color = ThemeColors.getSecondaryColor(), fontSize = 12.sp)
                        }
                    }
                }
                // The footer is drawn only after a non-empty reply list.
                Spacer(Modifier.height(4.dp))
                Text("感谢每一位支持真寻的小伙伴 ♡", color = ThemeColors.getTextColor(), fontSize = 11.sp)
            }
        }
    }
}

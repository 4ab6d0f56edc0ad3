/*
 * Renders a padded panel of links. A header row's trailing glyph calls onClose, and below it comes
 * one rounded clickable card per link, in list order. Colors come from AppTheme and rounded
 * clipping from ComposeHelpers.clippedRoundedModifier. Each card shows the link's name in a pill
 * and binds its own StateUpdateAction built from context, that link and 10.
 */
package app.chat.ui

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.content.ComposeHelpers
import app.content.StateUpdateAction
import com.jaltator.lxrj.data.Link

@Composable
fun LinksContent(links: List<Link>, onClose: () -> Unit, context: Context) {
    // Equal 20dp padding on all four sides frames both the header and the cards.
    Column(
        modifier = Modifier.padding(
            paddingValues = PaddingValues(start = 20.dp, end = 20.dp, top = 20.dp, bottom = 20.dp)
        )
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The clip is applied before the background, so the 4dp by 18dp fill takes the
            // radius-2 rounded shape.
            Box(
                modifier = ComposeHelpers.clippedRoundedModifier(Modifier.width(4.dp).height(18.dp), 2f)
                    .background(AppTheme.getSecondaryColor())
            )
            Spacer(modifier = Modifier.width(8.dp))
            Text(
                text = "\u5168\u90e8\u94fe\u63a5",
                color = AppTheme.getOnSurfaceColor(),
                fontSize = 17.sp,
                fontWeight = FontWeight.Bold
            )
            // This weighted spacer takes all leftover row width, pushing the following glyph to
            // the right edge.
            Spacer(modifier = Modifier.weight(1f))
            Text(
                text = "\u2715",
                color = AppTheme.getOutlineColor(),
                fontSize = 16.sp,
                modifier = Modifier.clickable(
                    onClick = onClose
                )
            )
        }
        Spacer(modifier = Modifier.height(14.dp))
        // An empty list leaves just the header and the 14dp gap below it.
        for (link in links) {
            Box(
                modifier = ComposeHelpers.clippedRoundedModifier(Modifier.fillMaxWidth(), 18f)
                    .background(AppTheme.getSurfaceColor())
                    .clickable(
                        onClick = StateUpdateAction(context, link, 10)
                    )
                    .padding(14.dp)
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // A 99dp corner radius exceeds half the height of this short pill, so its ends
                    // render fully round.
                    Box(
                        modifier = Modifier
                            .background(AppTheme.getTertiaryColor(), RoundedCornerShape(99.dp))
                            .padding(paddingValues = PaddingValues(start = 4.dp, end = 4.dp, top = 10.dp, bottom = 10.dp))
                    ) {
                        Text(
                            text = link.name,
                            color = AppTheme.getSecondaryColor(),
                            fontSize = 11.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                    // The weight pushes the trailing glyph to the card's right edge, whatever the
                    // name's length.
                    Spacer(modifier = Modifier.weight(1f))
                    Text(
                        text = "\u203a",
                        color = AppTheme.getOutlineColor(),
                        fontSize = 18.sp
                    )
                }
            }
            // The 8dp gap also follows the last card.
            Spacer(modifier = Modifier.height(8.dp))
        }
    }
}

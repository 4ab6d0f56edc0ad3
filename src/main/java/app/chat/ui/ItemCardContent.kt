/*
 * Draws the inside of a list card as one row: a pill-shaped tag badge, a bold title, an optional
 * red dot and a trailing arrow glyph. Colors come from AppTheme getters, apart from the fixed red
 * of the dot. The dot and its spacer appear only when the tag is exactly "公告" and showDot is true.
 */
package app.chat.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun ItemCardContent(
    title: String,
    tag: String,
    showDot: Boolean
    ) {
    // Vertical centering lines up the 11.5sp badge text, the 13.5sp title and the 17sp arrow along
    // one midline despite their different heights.
    Row(
        modifier = Modifier.padding(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Tag on the left
        Box(
            modifier = Modifier
                .background(
                    AppTheme.getTertiaryColor(),
                    RoundedCornerShape(99.dp))
                .padding(horizontal = 5.dp, vertical = 11.dp)
        ) {
            Text(
                text = tag,
                color = AppTheme.getSecondaryColor(),
                fontSize = 11.5.sp,
                fontWeight = FontWeight.Bold
            )
        }
        // The title's weight(1f) takes all leftover width, which pushes the dot and arrow to the
        // row's right edge however short the title is.
        Spacer(Modifier.width(10.dp))

        // Title
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            color = AppTheme.getOnSurfaceColor(),
            fontSize = 13.5.sp,
            fontWeight = FontWeight .Bold
        )
        // Red dot on the announcement tag
        if (tag == "公告" && showDot){
            // A 99dp corner radius is more than half of 8dp, so the clip makes a full circle, just
            // as the badge gets rounded ends.
            Box(
                modifier = Modifier
                    .size(8.dp)
                    .clip(RoundedCornerShape(99.dp))
                    .background(
                        Color(0xFFFF3B30)
                    )
                )
            // This gap exists only with the dot, so without it the arrow sits directly after the
            // title.
            Spacer(modifier = Modifier.width(6.dp))
            }
        // Arrow
        Text(
            text = "›",
            color = AppTheme.getOutlineColor(),
            fontSize = 17.sp
        )
    }

}

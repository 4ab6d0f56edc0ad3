/*
 * Supplies a lazy-list item lambda that draws a centred placeholder column: an emoji glyph, a bold
 * headline, then a smaller hint line, separated by fixed spacers.
 */
package app.chat.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * As a LazyItemScope extension, this can be passed directly as an item's content; the 60dp padding
 * applies on all four sides.
 */
val EmptyVoicePackItem: @Composable LazyItemScope.() -> Unit = {
    Column(
        Modifier
            .fillMaxWidth()
            .padding(60.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = "🔍",
            fontSize = 40.sp
        )
        Spacer(modifier = Modifier.height(12.dp))
        // The headline and hint colours come from AppTheme calls during each composition; the
        // emoji sets no colour.
        Text(
            text = "暂无语音包",
            color = AppTheme.getOnSurfaceColor(),
            fontWeight = FontWeight.Bold,
            fontSize = 15.sp
        )
        Spacer(modifier = Modifier.height(4.dp))
        Text(
            text = "换个关键词试试吧",
            color = AppTheme.getOutlineColor(),
            fontSize = 12.sp
        )
    }
}

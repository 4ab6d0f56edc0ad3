/*
 * Draws one remembered-memory row: a pill badge with the title, five importance dots, a mention
 * count, the memory text, a relative "last mentioned" time and a forget button. Colors and the
 * title come from the caller, while text styling for secondary labels comes from ThemeColors. The
 * only computed value is the relative time, parsed from the memory's timestamp string each time
 * the row recomposes. The button's click handler is built from this memory and the caller-owned
 * expanded state.
 */
package app.chat.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.content.StateUpdateAction
import com.jaltator.lxrj.data.AIMemory
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The expanded state is passed in rather than owned here, so the caller's state object is the one
 * handed to the button's click action.
 */
internal class AIMemoryItem(private val memory: AIMemory, private val containerColor: Color, private val title: String, private val tint: Color, private val expanded: MutableState<AIMemory?>) {
    @Composable
    operator fun invoke() {
        // The text column takes weight 1f so it fills the width left over after the trailing icon
        // button.
        Row(modifier = Modifier.padding(13.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Top) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Box(modifier = Modifier.background(containerColor, RoundedCornerShape(99.dp)).padding(horizontal = 8.dp, vertical = 3.dp), contentAlignment = Alignment.TopStart) {
                        Text(text = title, color = tint, fontSize = 10.5.sp, fontWeight = FontWeight.Bold)
                    }
                    Spacer(modifier = Modifier.width(7.dp))
                    // Five importance dots, filled up to the memory's importance
                    repeat(5) { i -> Box(modifier = Modifier.padding(end = 2.dp).size(4.dp).clip(RoundedCornerShape(99.dp)).background(if (i < memory.importance) tint else tint.copy(alpha = 0.18f))) }
                    // The count label appears only for two or more mentions; a single mention
                    // shows nothing extra.
                    if (memory.mentionCount > 1) { Spacer(modifier = Modifier.width(7.dp)); Text(text = "提过${memory.mentionCount}次", color = ThemeColors.outlineColor, fontSize = 10.sp) }
                }
                Text(text = memory.content, modifier = Modifier.padding(top = 6.dp), color = ThemeColors.onSurfaceColor, fontSize = 14.sp, fontWeight = FontWeight.Medium)
                val lastMentioned = memory.lastMentioned
                // Relative time since the last mention; empty when missing or unparsable
                val relative = if (!lastMentioned.isBlank()) {
                    try {
                        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                        // The input is cut to its first 19 characters, the length of the pattern,
                        // so a longer value such as one with fractional seconds still parses; a
                        // malformed value throws and is caught below, giving an empty string.
                        val date = format.parse(lastMentioned.substring(0, Math.min(19, lastMentioned.length)))
                        if (date != null) {
                            // Elapsed time in whole minutes, truncated by integer division; a
                            // timestamp in the future gives a negative value, which falls into the
                            // first branch.
                            val diff = (System.currentTimeMillis() - date.time) / 60_000L
                            // Buckets are under 1 minute, under 60 minutes, under 1,440 (a day)
                            // and under 43,200 (30 days); for example 90 minutes gives 90/60 = 1
                            // hour, 3,000 minutes gives 3,000/1,440 = 2 days, and 50,000 gives 1
                            // month.
                            if (diff < 1L) "刚刚" else if (diff < 60L) "${diff}分钟前" else if (diff < 1_440L) "${diff / 60}小时前" else if (diff < 43_200L) "${diff / 1_440}天前" else "${diff / 43_200}个月前"
                        } else ""
                    } catch (e: Exception) { "" }
                } else ""
                // An empty result, from a blank, unparsable or null-parsed timestamp, skips the
                // line entirely.
                if (relative.length > 0) Text(text = relative, modifier = Modifier.padding(top = 4.dp), color = ThemeColors.outlineColor, fontSize = 10.5.sp)
            }
            // remember is keyed on memory, so the same click-handler instance survives
            // recomposition and is rebuilt only when a different memory is bound.
            IconButton(onClick = remember(memory) { StateUpdateAction(memory, expanded, 13) }, content = IconLambdas.forgetMemoryIcon)
        }
    }
}

/*
 * Renders one chat message's text in white when fromUser is true, otherwise in the theme's
 * on-surface color. It uses 12dp horizontal and 6dp vertical padding.
 */
package app.chat.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jaltator.lxrj.data.ChatMessage

internal class MessageTextContent(
    private val message: ChatMessage,
    private val fromUser: Boolean
) {
    @Composable
    operator fun invoke() {
        // The 20sp line height over a 14.5sp font adds 5.5sp of extra spacing to each line of
        // wrapped text.
        Text(
            text = message.text, modifier = Modifier.Companion.padding(
                horizontal = 12.dp, vertical = 6.dp
            ), color = if (fromUser) Color.Companion.White else ThemeColors.getOnSurfaceColor(),
            fontSize = 14.5.sp,
            lineHeight = 20.sp
        )
    }
}

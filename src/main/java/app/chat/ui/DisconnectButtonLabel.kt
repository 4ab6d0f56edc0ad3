/*
 * Draws the bold text "解散" in the fixed color literal that ChatScreenHintContent also uses for its
 * final warning; the caller supplies the RowScope it is invoked with.
 */
package app.chat.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

private object DisconnectButtonLabel {
    @Composable
    operator fun invoke(
        rowScope: RowScope
    ) {
        Text(
            "解散",
            color = Color(0xFFE53935),
            fontWeight = FontWeight.Companion.Bold
        )
    }
}

/*
 * Displays a text with 12dp padding in the theme's surface text colour. Its size is 14sp times
 * fontScale, so 1.5 gives 21sp.
 */
package app.chat.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.layout.padding

internal class ScaledTextLambda(private val text: String, private val fontScale: Float) {
    @Composable
    operator fun invoke() {
        Text(text, modifier = androidx.compose.ui.Modifier.padding(12.dp),
            color = AppTheme.onSurfaceColor, fontSize = (14 * fontScale).sp)
    }
}

package app.chat.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Text(modifier = Modifier.padding(12.dp), text, color=onSurface, fontSize=14.sp) */
@Composable
internal fun PaddedTextContent(text: String) {
    val onSurfaceColor = AppTheme.getOnSurfaceColor()
    // Padding applies on all four sides, so the text sits 12dp inside whatever container holds it.
    Text(text, color = onSurfaceColor, fontSize = 14.sp, modifier = Modifier.padding(12.dp))
}

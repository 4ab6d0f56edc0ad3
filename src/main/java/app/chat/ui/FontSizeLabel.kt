/*
 * Renders the bold 16sp "字体大小" heading; the companion's INSTANCE is one shared object that Java
 * can read as a static field.
 */
package app.chat.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

class FontSizeLabel {
    @Composable
    operator fun invoke() {
        Text(text = "字体大小", fontSize = 16.sp, fontWeight = FontWeight.Bold)
    }

    companion object {
        @JvmField val INSTANCE = FontSizeLabel()
    }
}

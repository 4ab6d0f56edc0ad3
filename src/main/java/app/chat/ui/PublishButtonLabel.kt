/*
 * Bold "发布" label for row-shaped button content, tinted with the theme's secondary color.
 */
package app.chat.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

@Composable
internal fun RowScope.PublishButtonLabel() {
    Text("发布", color = ThemeColors.getSecondaryColor(), fontWeight = FontWeight.Bold)
}

/*
 * Holds one shared instance whose invocation, callable only inside a RowScope such as button
 * content, draws a bold save label in the secondary color.
 */
package app.chat.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

class SaveButtonLabel {
    companion object { val instance = SaveButtonLabel() }
    @Composable
    operator fun RowScope.invoke() { Text("保存", color = AppTheme.getSecondaryColor(), fontWeight = FontWeight.Bold) }
}

/*
 * A button label slot that draws bold save text in the theme's secondary color. saveLabel is one
 * shared instance, and the row scope goes unused.
 */
package app.chat.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

class SaveButtonLabelSlot : @Composable (RowScope) -> Unit {

    companion object {
        val saveLabel = SaveButtonLabelSlot()
    }

    @Composable
    override fun invoke(scope: RowScope) {
        Text("保存", color = AppTheme.secondaryColor, fontWeight = FontWeight.Bold)
    }
}

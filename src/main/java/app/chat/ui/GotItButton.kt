package app.chat.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

/**
 * RowScope receiver so this can be passed directly as a button's content slot.
 */
val GotItButton: @Composable RowScope.() -> Unit = {
    Text("我知道了", color = AppTheme.getSecondaryColor(), fontWeight = FontWeight.Bold)
}

/*
 * Shows a fixed bold label in the theme's secondary color, usable only inside a row scope.
 */
package app.chat.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

@Composable
fun RowScope.ConfirmButtonLabel2() {
    Text("确定",
        color = ThemeColors.secondaryColor,
        fontWeight = FontWeight.Bold)
}

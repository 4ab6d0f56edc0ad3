/*
 * Draws a 22 dp person-add icon tinted with AppTheme.secondaryColor. It has no content
 * description, so accessibility services treat it as decoration.
 */
package app.chat.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PersonAdd
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun PersonAddIconLambda() {
    Icon(Icons.Default.PersonAdd, null, Modifier.size(22.dp), tint = AppTheme.secondaryColor)
}

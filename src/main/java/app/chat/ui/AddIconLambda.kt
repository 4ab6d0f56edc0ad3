/*
 * Holds one shared composable lambda that draws the default Add icon in the theme's secondary
 * color, with no accessibility description.
 */
package app.chat.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

object AddIconLambda {
    val content: @Composable () -> Unit = {
        Icon(imageVector = Icons.Default.Add, contentDescription = null, tint = ThemeColors.getSecondaryColor())
    }
}

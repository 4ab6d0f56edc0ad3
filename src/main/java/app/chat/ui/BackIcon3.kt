/*
 * Draws a back arrow tinted with the theme's primary text colour and with no content description,
 * for a top navigation button.
 */
package app.chat.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

object BackIcon3 { // 顶部导航
    @Composable
    operator fun invoke() {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, null, tint = ThemeColors.textPrimary())
    }
}

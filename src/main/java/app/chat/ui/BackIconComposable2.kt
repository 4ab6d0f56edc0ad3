/*
 * Draws the default back-arrow icon with a fixed accessibility description and no modifier or
 * tint.
 */
package app.chat.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

@Composable
fun BackIconComposable2() {
    Icon(
        imageVector = Icons.Default.ArrowBack,
        contentDescription = "返回"
    )
}

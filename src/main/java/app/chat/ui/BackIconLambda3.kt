/*
 * Draws the filled back-arrow icon, with a Chinese content description read by accessibility
 * services.
 */
package app.chat.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

@Composable
fun BackIconLambda3() {
    Icon(Icons.Default.ArrowBack, "返回")
}

/*
 * Draws the filled back-arrow icon with an accessibility label; @JvmField exposes INSTANCE as a
 * plain static field for Java callers.
 */
package app.chat.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable

class BackIconLabel {
    @Composable
    operator fun invoke() {
        androidx.compose.material3.Icon(Icons.Default.ArrowBack, contentDescription = "返回")
    }

    companion object {
        @JvmField val INSTANCE = BackIconLabel()
    }
}

/*
 * Draws chatHeader when kind is 0 and emptyState for any other kind, passing on its stored fields.
 */
package app.chat.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector

private class ComposableContentWrapper(
    val kind: Int,
    val text: String,
    val icon: ImageVector?,
    val subtitle: String?,
    val content: (@Composable () -> Unit)?,
    val action: (() -> Unit)?
) : @Composable () -> Unit {
@Composable
override fun invoke() {
    when (kind) {
        // The !! asserts throw NullPointerException when a field that the chosen branch needs is
        // null.
        0 -> chatHeader(text, content!!, action!!)
        else -> emptyState(icon!!, text, subtitle!!)
    }
}
}

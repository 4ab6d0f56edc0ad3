/*
 * Supplies a white retry label as RowScope content, the shape that Material3 button content slots
 * take.
 */
package app.chat.ui

import androidx.compose.runtime.Composable

object RetryButtonLabelLambda : @Composable (androidx.compose.foundation.layout.RowScope) -> Unit {
    @Composable
    override fun invoke(scope: androidx.compose.foundation.layout.RowScope) {
        androidx.compose.material3.Text("重试", color = androidx.compose.ui.graphics.Color.White)
    }
}

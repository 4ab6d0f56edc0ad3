package app.content

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import app.chat.ui.AppTheme

/**
 * Same bold weight as EnterButtonLabel, but in the outline color rather than the secondary color.
 */
object DeclineButtonLabel : @Composable (RowScope) -> Unit {
    // The function type lets ComposableLambdas wrap this object as a composable lambda.
    @Composable
    override fun invoke(scope: RowScope) = scope.Content()

    @Composable
    fun RowScope.Content() {
        Text("不进入", color = AppTheme.outlineColor, fontWeight = FontWeight.Bold)
    }
}

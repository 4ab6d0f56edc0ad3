package app.content

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import app.chat.ui.AppTheme

/**
 * The RowScope receiver limits use to a Row content slot, such as a button's.
 */
object EnterButtonLabel : @Composable (RowScope) -> Unit {
    // The function type lets ComposableLambdas wrap this object as a composable lambda.
    @Composable
    override fun invoke(scope: RowScope) = scope.Content()

    @Composable
    fun RowScope.Content() {
        Text("进入", color = AppTheme.secondaryColor, fontWeight = FontWeight.Bold)
    }
}

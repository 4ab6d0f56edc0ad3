/*
 * Draws an 18 dp close icon tinted with the theme outline colour, as a parameterless composable
 * function object.
 */
package app.content

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.chat.ui.AppTheme

object CloseIconLambda : @Composable () -> Unit {
    // The function type lets ComposableLambdas wrap this object as a composable lambda.
    @Composable
    override fun invoke() = Content()

    @Composable
    fun Content() {
        Icon(Icons.Filled.Close, contentDescription = null, modifier = Modifier.size(18.dp), tint = AppTheme.outlineColor)
    }
}

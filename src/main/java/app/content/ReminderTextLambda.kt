package app.content

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import app.chat.ui.AppTheme

/**
 * The message is a fixed literal at 14 sp, shown unchanged in every locale.
 */
object ReminderTextLambda : @Composable () -> Unit {
    // The function type lets ComposableLambdas wrap this object as a composable lambda.
    @Composable
    override fun invoke() = Content()

    @Composable
    fun Content() {
        Text("每天仅提示一次，选择后当天生效。", color = AppTheme.textColor, fontSize = 14.sp)
    }
}

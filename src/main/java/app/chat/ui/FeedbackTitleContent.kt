/*
 * Provides one stored composable lambda that draws a fixed bold heading, reusable as a title slot.
 */
package app.chat.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/** Bold title of the feedback section */
object FeedbackTitleContent {
    val INSTANCE: @Composable () -> Unit = {
        Text("意见反馈", fontSize = 16.sp, fontWeight = FontWeight.Bold)
    }
}

/*
 * Stored composable lambda that draws the bold 16sp "online status" heading.
 */
package app.chat.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

val OnlineStatusTextComposable: @Composable () -> Unit = {
    Text("在线状态", fontSize = 16.sp, fontWeight = FontWeight.Bold)
}

/*
 * Bold 16sp label text for the leave-group action.
 */
package app.chat.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

@Composable
fun LeaveGroupTextContent() {
    Text("退出群聊", fontSize = 16.sp, fontWeight = FontWeight.Bold)
}

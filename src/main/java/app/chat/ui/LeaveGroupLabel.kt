/*
 * A composable lambda that shows the red "踢出群聊" text at 14sp inside 12dp padding; it draws only
 * the label and handles no click itself.
 */
package app.chat.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal object LeaveGroupLabel : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text("踢出群聊", Modifier.padding(12.dp), color = Color(0xFFE53935), fontSize = 14.sp)
    }
}

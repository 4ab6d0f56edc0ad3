/*
 * Renders a fixed bold 16sp text label that takes no parameters, so callers cannot restyle it.
 */
package app.chat.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

@Composable
internal fun LogoutLabel() {
    Text("退出登录", fontSize = 16.sp, fontWeight = FontWeight.Bold)
}

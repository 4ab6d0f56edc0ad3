/*
 * Renders the bold 16sp change-password heading, with no parameters or state.
 */
package app.chat.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

@Composable
fun ChangePasswordLabel() {
    Text("修改密码", fontSize = 16.sp, fontWeight = FontWeight.Bold)
}

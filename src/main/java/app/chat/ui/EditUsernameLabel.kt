/*
 * Draws the bold 16sp title for editing the username, using the default text colour rather than a
 * theme colour.
 */
package app.chat.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

object EditUsernameLabel { // 修改用户名标题
    @Composable
    operator fun invoke() {
                Text("修改用户名", fontSize = 16.sp, fontWeight = FontWeight.Bold)
    }
}

/*
 * Draws the fixed title 编辑资料 (edit profile) in bold at 16sp.
 */
package app.chat.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

@Composable
fun EditProfileTextLambda() {
    Text("编辑资料", fontSize = 16.sp, fontWeight = FontWeight.Bold)
}

/*
 * Holds one shared instance whose invocation draws a fixed title text in bold at 16sp, meant to be
 * used as a composable slot lambda.
 */
package app.chat.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

class BindEmailTitleLambda {
    companion object { val instance = BindEmailTitleLambda() }
    @Composable
    operator fun invoke() { Text("更换绑定邮箱", fontSize = 16.sp, fontWeight = FontWeight.Bold) }
}

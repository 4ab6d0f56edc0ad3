/*
 * Shows the bold 16sp title for the user agreement and privacy policy, with no explicit color.
 */
package app.chat.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

@Composable
internal fun UserAgreementTitleText() {
    Text("用户协议与隐私政策", fontSize = 16.sp, fontWeight = FontWeight.Bold)
}

/*
 * Shows the privacy settings heading as bold 16sp text with no explicit color.
 */
package app.chat.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

/** 隐私设置 — 标题 */
@Composable
fun PrivacySettingsTitle() {
    Text("隐私设置", fontSize = 16.sp, fontWeight = androidx.compose.ui.text.font.FontWeight.Bold)
}

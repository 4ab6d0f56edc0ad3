/*
 * Renders a fixed header string in 16sp bold text, taking no parameters.
 */
package app.chat.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * Displays the "Select Members" header text.
 */
@Composable
fun SelectMembersHeader() {
    Text(text = "\u9009\u62e9\u6210\u5458", fontSize = 16.sp, fontWeight = FontWeight.Bold)
}

/*
 * Renders the bold 16sp label asking to disband the group, with no explicit color set.
 */
package app.chat.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

@Composable
internal fun DisbandGroupText() {
    Text(
        text = "解散群",
        fontWeight = FontWeight.Bold,
        fontSize = 16.sp
    )
}

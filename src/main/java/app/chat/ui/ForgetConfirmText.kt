/*
 * Shows the question 忘掉这件事？ in bold, in the primary text colour.
 */
package app.chat.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

@Composable
internal fun ForgetConfirmText() {
    Text(
        "忘掉这件事？",
        color = TextPrimary,
        fontWeight = FontWeight.Bold
    )
}

/*
 * Draws a fixed bold 16sp text label through the Content invoke operator, so it can be passed
 * wherever a Content slot is expected.
 */
package app.chat.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * "发布动态" text label.
 */
internal object PublishLabelContent : Content {
    @Composable
    override operator fun invoke() {
        Text(
            text = "发布动态",
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold
        )
    }
}

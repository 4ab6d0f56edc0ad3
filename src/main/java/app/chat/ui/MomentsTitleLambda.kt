/*
 * Renders a fixed bold 17sp title in the theme's on-surface colour, called as a composable through
 * the private object's invoke operator.
 */
package app.chat.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

private object MomentsTitleLambda {
    @Composable
    operator fun invoke() {
        Text(
            "朋友圈",
            color = AppTheme.getOnSurfaceColor(),
            fontSize = 17.sp,
            fontWeight = FontWeight.Bold
        )
    }
}

/*
 * Draws the bold 16 sp label "踢出群聊" (remove from group chat) with no explicit color.
 */
package app.chat.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

class LeaveGroupLabelLambda {

    @Composable
    fun invoke() {
        Text(
            "踢出群聊",
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold
        )
    }

    companion object {
        /**
         * The class is stateless, so one shared instance is enough.
         */
        val instance = LeaveGroupLabelLambda()
    }
}

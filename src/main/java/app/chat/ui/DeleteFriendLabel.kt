/*
 * Renders the bold 16sp "删除好友" title; @JvmField makes INSTANCE a static field, so every caller
 * reuses one object.
 */
package app.chat.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

class DeleteFriendLabel {
    @Composable
    operator fun invoke() {
        Text(text = "删除好友", fontSize = 16.sp, fontWeight = FontWeight.Bold)
    }

    companion object {
        @JvmField val INSTANCE = DeleteFriendLabel()
    }
}

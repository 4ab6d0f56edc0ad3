/*
 * Draws the red delete icon and the "clear chat history" label as the content of a row, taking a
 * RowScope so it can be placed as a row body. One shared instance in the companion serves every
 * caller.
 */
package app.chat.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

class ClearHistoryLabel {
    @Composable
    operator fun invoke(scope: RowScope) {
        // Icon and text use the same Color(0xFFE53935), so the row reads as one colour.
        Icon(Icons.Default.Delete, null, modifier = Modifier.size(20.dp), tint = Color(0xFFE53935))
        Spacer(Modifier.width(12.dp))
        Text("清空聊天记录", color = Color(0xFFE53935), fontSize = 15.sp)
    }
    companion object {
        /**
         * The class holds no state, so this single instance can be reused everywhere.
         */
        val instance = ClearHistoryLabel()
    }
}

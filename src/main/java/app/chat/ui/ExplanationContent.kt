/*
 * Renders a padded column holding a bold heading meaning explanation and a body paragraph, both 12
 * sp in the theme's text color.
 */
package app.chat.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

object ExplanationContent {
    @Composable
    operator fun invoke() {
        Column(Modifier.padding(14.dp), verticalArrangement = Arrangement.Top) {
            Text("说明", color = AppTheme.textColor, fontSize = 12.sp, fontWeight = FontWeight.Bold)
            // Static text only: it tells the user about proactive messages, with at most one a
            // day, none late at night and none mid-chat; the \n breaks and the 19 sp line height
            // set its spacing.
            Text("开启后，真寻会在想起你的时候主动发一条消息——\n比如你提过的事有后续了，或者好久没聊了。\n\n每天最多一条，深夜不会打扰你。\n你正在和她聊天时，她也不会插话。", color = AppTheme.textColor, fontSize = 12.sp, lineHeight = 19.sp, modifier = Modifier.padding(top = 8.dp))
        }
    }
}

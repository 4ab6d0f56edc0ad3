/*
 * Shows a settings block with a titled switch over a checkbox row, and both controls read the same
 * Boolean state, so they always show the same checked value. Each control passes
 * SwitchToggleHandler the preferences and that state, differing only in the trailing code: 0 for
 * the switch and 1 for the checkbox. The whole checkbox row is also clickable through
 * StateUpdateAction, so a tap on the label text reacts as well, not only a tap on the box.
 */
package app.chat.ui

import android.content.SharedPreferences
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.draw.clip
import app.content.StateUpdateAction

/**
 * Auto-enter player page options.
 *
 * A switch for entering the player page automatically when a voice message
 * is played, plus an "apply to all" checkbox row bound to the same state.
 */

@Composable
fun AutoEnterPlayerOptions(
    autoEnterState: MutableState<Boolean>,
    preferences: SharedPreferences
) {
    Column {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Weight 1 gives the title and subtitle column all the width the switch leaves free,
            // so the switch stays at the right edge and long text wraps instead of pushing it off
            // screen.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = "下次自动进入播放页",
                    color = AppTheme.getOnSurfaceColor(),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium
                )
                Text(
                    text = "播放语音时自动进入播放页，不再弹窗询问",
                    color = AppTheme.getTextColor(),
                    fontSize = 11.sp
                )
            }
            Switch(
                checked = autoEnterState.value,
                onCheckedChange = SwitchToggleHandler(preferences, autoEnterState, 0)
            )
        }

        // In the row below, clip comes before clickable, so the press indication stays inside the
        // rounded corners.
        Spacer(Modifier.height(4.dp))

        // "Apply to all" checkbox row
        Row(
            modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(10.dp))
                .clickable(onClick = StateUpdateAction(autoEnterState, preferences))
                .padding(vertical = 6.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The checked value comes from the same state as the switch, so flipping either
            // control through its handler changes both.
            Checkbox(
                checked = autoEnterState.value,
                onCheckedChange = SwitchToggleHandler(preferences, autoEnterState, 1)
            )
            Text(
                text = "应用于所有",
                color = AppTheme.getOnSurfaceColor(),
                fontSize = 13.sp
            )
        }
    }
}

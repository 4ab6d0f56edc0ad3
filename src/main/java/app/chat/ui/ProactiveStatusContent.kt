/*
 * Shows a toggle row for whether the other party sends greetings unprompted, with a caption and
 * colour that follow the current setting. Flipping the switch updates the state at once. A
 * coroutine then calls setProactive and refreshProfile.
 */
package app.chat.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
internal fun ProactiveStatusContent(
    proactiveEnabled: MutableState<Boolean>,
    scope: CoroutineScope,
    switchState: MutableState<Boolean>
) {
    Row(modifier = Modifier.padding(14.dp), verticalAlignment = Alignment.CenterVertically) {
        Column(modifier = Modifier.weight(1f)) {
            Text("让她主动来找我", fontSize = 15.sp, fontWeight = FontWeight.Bold, color = ThemeColors.getOnSurfaceColor())
            // The caption and its colour are picked from the same state, so they change together
            // with the switch.
            Text(
                if (proactiveEnabled.value) "她会时不时发来一句问候" else "她不会主动发消息了",
                modifier = Modifier.padding(top = 4.dp),
                color = if (proactiveEnabled.value) ThemeColors.getSecondaryColor() else ThemeColors.getOutlineColor(),
                fontSize = 11.5.sp
            )
        }
        // The switch is enabled only while switchState is false. The change handler sets it to
        // false right after launching, so the switch stays usable while the call runs.
        Switch(
            checked = proactiveEnabled.value,
            onCheckedChange = { v ->
                proactiveEnabled.value = v
                scope.launch {
                    // Each call is wrapped on its own, so a failed setProactive still lets
                    // refreshProfile run; a refused or failed change turns the switch back. Neither
                    // failure leaves the coroutine.
                    if (runCatching { setProactive(v) }.getOrDefault("") != null) proactiveEnabled.value = !v
                    runCatching { refreshProfile() }
                }
                switchState.value = false
            },
            enabled = !switchState.value,
            colors = SwitchDefaults.colors(
                checkedThumbColor = Color.White,
                checkedTrackColor = ThemeColors.getSecondaryColor()
            )
        )
    }
}

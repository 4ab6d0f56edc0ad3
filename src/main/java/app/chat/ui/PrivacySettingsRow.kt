/*
 * Lays out the privacy settings entry as a row: a shield icon, a title with a subtitle about who
 * can search for you and see you online, and a trailing shield icon. Only the text column responds
 * to taps, handing selectedState to StateAction with kind 5.
 */
package app.chat.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Shield
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.text.font.FontWeight

/**
 * selectedState is not read here; it is only passed on to the click action.
 */
class PrivacySettingsRow(
    private val selectedState: MutableState<Boolean>
) {
    @Composable
    operator fun invoke() {
        Row(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 14.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(Icons.Default.Shield, null, modifier = Modifier.size(22.dp), tint = ThemeColors.accentColor)
            Spacer(Modifier.width(14.dp))
            Column(
                modifier = Modifier
                    .weight(1f)
                    .clickable(onClick = remember { StateAction(5, selectedState) }),
                verticalArrangement = Arrangement.Top
            ) {
                Text("隐私设置", color = ThemeColors.onSurfaceColor, fontSize = 15.sp, fontWeight = FontWeight.Medium)
                // The subtitle sits 2dp below the title in a smaller, muted colour.
                Text("谁能搜我、谁能看我在线", modifier = Modifier.padding(top = 2.dp), color = ThemeColors.outlineColor, fontSize = 11.sp)
            }
            Icon(Icons.Default.Shield, null, modifier = Modifier.size(20.dp), tint = ThemeColors.outlineColor)
        }
    }
}

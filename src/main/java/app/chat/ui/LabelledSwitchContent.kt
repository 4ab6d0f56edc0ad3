/*
 * Draws a switch, scaled to 75%, beside an 11sp label in one vertically centred row.
 */
package app.chat.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.unit.sp

@Composable
private fun LabelledSwitch(label: String, checked: Boolean, enabled: Boolean) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // With onCheckedChange null the switch cannot be toggled here, so it only shows checked
        // and enabled.
        Switch(
            checked = checked,
            onCheckedChange = null,
            modifier = Modifier.scale(0.75f),
            enabled = enabled,
        )
        Text(
            label,
            fontSize = 11.sp,
        )
    }
}

/*
 * Renders one entry of a device list from a loosely typed map and offers a button to remove that
 * device. Each field is read by key with a fallback. The remove request runs on the scope the
 * caller passes in, and the caller-owned actionState is written on every tap.
 */
package app.chat.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PhoneAndroid
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jaltator.lxrj.data.ChatClient
import com.jaltator.lxrj.data.kickDevice
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * deviceInfo values may be of any type; each is shown through toString, so numbers or other
 * objects appear in their default string form.
 */
@Composable
fun DeviceRow(deviceInfo: Map<String, Any>, scope: CoroutineScope,
              actionState: MutableState<Boolean>) {
    Row(
        modifier = Modifier.padding(12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Icon(Icons.Default.PhoneAndroid, tint = AppTheme.secondaryColor,
            contentDescription = null, modifier = Modifier.size(28.dp))
        Spacer(modifier = Modifier.width(12.dp))
        // Weight 1f gives the text column all remaining width, which pins the button to the row's
        // end.
        Column(modifier = Modifier.weight(1f)) {
            // A map without a device key shows the fixed fallback label instead.
            Text(deviceInfo.getOrDefault("device", "未知设备").toString(),
                color = AppTheme.onSurfaceColor, fontSize = 14.sp,
                fontWeight = FontWeight.Bold)
            // A missing last_active key leaves an empty second line rather than removing it.
            Text(deviceInfo.getOrDefault("last_active", "").toString(),
                color = AppTheme.outlineColor, fontSize = 11.sp,
                modifier = Modifier.padding(top = 2.dp))
        }
        // On tap, actionState becomes false at once, then true inside the coroutine just before
        // the kick request starts.
        TextButton(onClick = {
            actionState.value = false
            scope.launch {
                actionState.value = true
                // The device's id, as getDevices lists it; without one an empty string is sent.
                ChatClient.kickDevice(deviceInfo.getOrDefault("id", "").toString())
            }
        }, content = ButtonLabels.deviceAction)
    }
}

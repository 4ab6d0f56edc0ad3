/*
 * Draws a settings row with a leading mute icon, a title and subtitle column, and a trailing
 * arrow. It implements the composable function type, so an instance can be passed wherever a
 * `@Composable () -> Unit` slot is expected. Only the text column reacts to taps, and a tap only
 * ever sets the shared state to true; this row never sets it back to false.
 */
package app.chat.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.NotificationsOff
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

class DoNotDisturbRowContent(private val state: MutableState<Boolean>) : @Composable () -> Unit {
  @Composable
  override fun invoke() {
    Row(
      modifier = Modifier.padding(16.dp, 14.dp),
      verticalAlignment = Alignment.CenterVertically,
    ) {
      Icon(
        Icons.Default.NotificationsOff, contentDescription = null,
        modifier = Modifier.size(22.dp), tint = AppTheme.secondaryColor,
      )
      Spacer(Modifier.width(14.dp))
      // `weight(1f)` makes the column take all width left over by the icons and spacer, which
      // pushes the arrow to the end. Because `clickable` comes after it, the tap area covers that
      // whole stretched width but not the icons.
      Column(
        modifier = Modifier
          .weight(1f)
          .clickable(onClick = { state.value = true }),
      ) {
        Text(
          "消息免打扰", color = AppTheme.onSurfaceColor,
          fontSize = 15.sp, fontWeight = FontWeight.Medium,
        )
        Text(
          "设置免打扰时间段", color = AppTheme.outlineColor,
          fontSize = 11.sp, modifier = Modifier.padding(top = 2.dp),
        )
      }
      // The trailing arrow has no content description and no click handler, so it is decoration
      // only.
      Icon(
        Icons.Default.KeyboardArrowRight,
        null, modifier = Modifier.size(20.dp), tint = AppTheme.outlineColor,
      )
    }
  }
}

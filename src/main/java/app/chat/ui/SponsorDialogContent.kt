/*
 * Wraps the sponsor list in a dialog panel: a surface with 24dp outer padding, full width and 20dp
 * rounded corners. The dismiss callback and the three state holders are passed on to the list
 * unchanged.
 */
package app.chat.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.jaltator.lxrj.data.SupportReply

class SponsorDialogContent(
  private val onDismiss: () -> Unit,
  private val loaded: MutableState<Boolean>,
  private val replies: MutableState<List<SupportReply>>,
  private val page: MutableState<Int>,
) : @Composable () -> Unit {
  @Composable
  override fun invoke() {
    Surface(
      modifier = Modifier
        .padding(24.dp)
        .fillMaxWidth(),
      shape = RoundedCornerShape(20.dp),
      color = AppTheme.panelBackground(),
    ) {
      // Builds a new list content object on each composition and calls it at once, passing the
      // same state objects so its reads and writes go through this dialog's holders.
      SponsorListContent(onDismiss, loaded, replies, page)()
    }
  }
}

/*
 * Draws the white send label as `RowScope` content, such as a button's content slot; the scope is
 * not used.
 */
package app.chat.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

class SendButtonLabel : @Composable (RowScope) -> Unit {
  @Composable
  override fun invoke(scope: RowScope) {
    Text("发送", color = Color.White)
  }
  companion object {
    /**
     * Shared instance, which works because the label holds no state.
     */
    val sendLabel = SendButtonLabel()
  }
}

package app.chat.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

/** Button labels held as the content slots of text buttons. */
object ButtonLabels {
    /** DeviceRow's button, which removes the device from the logged-in devices. */
    val deviceAction: @Composable RowScope.() -> Unit = {
        Text("移除", color = AppTheme.dangerColor, fontWeight = FontWeight.Bold)
    }
}

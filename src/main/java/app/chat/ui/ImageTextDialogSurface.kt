/*
 * Composable that places ImageTextDialogContent on a rounded, full-width panel, passing all eight
 * arguments through unchanged.
 */
package app.chat.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun ImageTextDialogSurface(
    videoUrl: String, imageUrl: String, message: String, versionName: String?,
    showDontRemindOption: Boolean, title: String, onDismiss: () -> Unit, onConfirm: (Boolean) -> Unit,
) {
    // Padding comes before fillMaxWidth, so the surface fills the width that is left after a 24dp
    // margin on each side.
    Surface(modifier = Modifier.padding(24.dp).fillMaxWidth(),
        shape = RoundedCornerShape(20.dp),
        color = AppTheme.panelBackground(0f)) {
        ImageTextDialogContent(videoUrl, imageUrl, message, versionName, showDontRemindOption, title, onDismiss, onConfirm)
    }
}

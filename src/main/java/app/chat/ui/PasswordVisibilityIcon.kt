package app.chat.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
private fun PasswordVisibilityIcon(show: MutableState<Boolean>) {
    // With show true this draws VisibilityOff, otherwise Visibility. The icon has no content
    // description and only reads show, never changes it.
    Icon(
        if (show.value) Icons.Default.VisibilityOff else Icons.Default.Visibility,
        contentDescription = null,
        modifier = Modifier.size(19.dp),
        tint = AppTheme.outlineColor,
    )
}

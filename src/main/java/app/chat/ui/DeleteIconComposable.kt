/*
 * Draws a 19dp delete icon in the theme outline color, with a fixed content description that
 * accessibility services read aloud.
 */
package app.chat.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** 删除图标（“忘掉”） */
@Composable
fun DeleteIconComposable() {
    Icon(Icons.Default.Delete, "忘掉", Modifier.size(19.dp), AppTheme.getOutlineColor())
}

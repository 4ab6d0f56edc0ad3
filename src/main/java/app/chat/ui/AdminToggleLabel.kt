/*
 * Renders a padded 14sp label that reads "remove administrator" when isAdmin is true and "make
 * administrator" otherwise, in the theme's on-surface color.
 */
package app.chat.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun AdminToggleLabel(isAdmin: Boolean) {
    Text(
        text = if (isAdmin) "取消管理员" else "设为管理员",
        color = AppTheme.getOnSurfaceColor(),
        fontSize = 14.sp,
        modifier = Modifier.padding(12.dp)
    )
}

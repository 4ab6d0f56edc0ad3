/*
 * Composable object that draws a 28dp white down-arrow icon; the single instance can be passed
 * wherever a composable lambda is expected.
 */
package app.chat.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** 白色下拉箭头图标。 */
internal object DropdownIconLambda : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // A null contentDescription means accessibility services do not announce the icon.
        Icon(
            Icons.Default.KeyboardArrowDown,
            contentDescription = null,
            modifier = Modifier.size(28.dp),
            tint = Color.White
        )
    }
}

/*
 * Composable object that draws the back arrow at 22dp in the theme's onSurface color; as an
 * object, one shared instance serves every call site.
 */
package app.chat.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** 聊天页面返回箭头。 */
internal object BackIconLambda : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The AutoMirrored icon flips in right-to-left layouts, and the null description marks it
        // as decorative.
        Icon(
            Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = null,
            modifier = Modifier.size(22.dp),
            tint = AppTheme.onSurfaceColor
        )
    }
}

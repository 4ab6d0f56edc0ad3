/*
 * Renders a 40 by 4 dp bar in the theme outline color at 30% alpha.
 */
package app.chat.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import app.content.clippedRoundedModifier

class DragHandleLambda {

    @Composable
    fun invoke() {
        // Small rounded bar shown at the top of a bottom sheet
        Box(
            modifier = clippedRoundedModifier(Modifier.width(40.dp).height(4.dp), 2)
                .background(AppTheme.outlineColor.copy(alpha = 0.3f))
        )
    }

    companion object {
        /**
         * The class holds no state, so this one shared instance can serve every caller.
         */
        val instance = DragHandleLambda()
    }
}

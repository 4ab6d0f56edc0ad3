package app.chat.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Composable content that shows str as a padded 14sp line of text.
 */
class ProfileTextLine(
    val str: String
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, bitmask: Int) {
        // This lambda takes no parameters, so skipping depends only on the changed flags and on
        // the composer being able to skip.
        if ((bitmask and 11) != 2 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(1148758005, bitmask, -1, "com.jaltator.lxrj.ui.ProfileSheet.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ChatScreen.kt:3348)")
            }
            val sp = 14.sp
            val onSurfaceColor = onSurfaceColor()
            
            val modifier = Modifier as Modifier
            val insetVal = 12.dp
            val padModifier = modifier.padding(insetVal)
            
            Text(
                text = str,
                modifier = padModifier,
                color = onSurfaceColor,
                fontSize = sp
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}

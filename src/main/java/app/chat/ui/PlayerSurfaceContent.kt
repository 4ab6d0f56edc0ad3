/*
 * Wraps PlaylistOverlay in a full-width white surface with 18 dp rounded corners. The works, the
 * current work, the selection callback and the expanded state pass straight through.
 */
package app.chat.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.jaltator.lxrj.data.Work

@Composable
internal fun PlayerSurfaceContent(
    models: List<Work>,
    work: Work,
    onAction: (Any) -> Unit,
    expandedState: MutableState<Boolean>
) {
    // Clipping before Surface draws rounds its white background, because Surface's own default
    // shape is rectangular.
    Surface(modifier= Modifier.fillMaxWidth().clip(RoundedCornerShape(18.dp)), color = Color.White){
        PlaylistOverlay(
            works = models,
            currentWork = work,
            onWorkSelect = onAction,
            expanded = expandedState
        )
    }
}

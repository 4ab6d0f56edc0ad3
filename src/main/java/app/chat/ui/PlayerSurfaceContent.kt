package app.chat.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.content.clippedRoundedModifier
import com.jaltator.lxrj.data.Work

@Composable
internal fun PlayerSurfaceContent(
    models: List<Any>,
    work: Work,
    onAction: (Any) -> Unit,
    expandedState: MutableState<Boolean>
) {
    // Fixed white background with corners clipped at radius 18, whatever the theme.
    Surface(modifier= clippedRoundedModifier(Modifier.fillMaxWidth(), 18), color = Color.White){
        // The caller owns expandedState, so it can open or close this overlay from outside.
        PlaylistOverlay(
            works = models,
            currentWork = work,
            onWorkSelect = onAction,
            expanded = expandedState
        )
    }
}

/*
 * Draws a full-width top bar below the status bar with a back button, a bold title and a trailing
 * action button. Both click callbacks come from the caller and go straight to the buttons. The
 * icons come from shared IconLambdas, so the bar itself holds no state.
 */
package app.chat.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

class MaterialTopBarContent(private val onBack: () -> Unit, private val onAction: () -> Unit) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val onBack = onBack
        val onAction = onAction
        Row(modifier = Modifier.fillMaxWidth().statusBarsPadding().padding(horizontal = 8.dp, vertical = 8.dp), verticalAlignment = androidx.compose.ui.Alignment.CenterVertically) {
            IconButton(onClick = onBack, content = IconLambdas.materialsBackIcon)
            // weight(1f) lets the title take all leftover width, which pushes the second button to
            // the trailing edge.
            Text("素材库", modifier = Modifier.weight(1f), color = AppTheme.getOnSurfaceColor(), fontSize = 20.sp, fontWeight = FontWeight.Bold)
            IconButton(onClick = onAction, content = IconLambdas.downloadListIcon)
        }
    }
}

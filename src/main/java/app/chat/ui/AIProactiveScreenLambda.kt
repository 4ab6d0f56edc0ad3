/*
 * Draws a full-screen column that shows a centred spinner while isLoadingState is true. Otherwise
 * it shows two stacked white cards: a status card, then an explanation card. Only isLoadingState
 * is read here. The content and message states and the scope are passed straight through to
 * ProactiveStatusContent.
 */
package app.chat.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope

@Composable
fun AIProactiveScreenLambda(
    padding: PaddingValues,
    isLoadingState: MutableState<Boolean>,
    contentState: MutableState<Boolean>,
    scope: CoroutineScope,
    messageState: MutableState<Boolean>
) {
    // The scaffold padding is applied before fillMaxSize and background, so the surface colour
    // fills only the area inside those insets. The later 14dp horizontal padding then insets the
    // cards from that coloured area.
    Column(
        modifier = Modifier
            .padding(padding)
            .fillMaxSize()
            .background(AppTheme.getSurfaceColor())
            .padding(horizontal = 14.dp),
        verticalArrangement = Arrangement.Top
    ) {
        // Reading .value here makes the column recompose whenever the loading flag flips.
        if (isLoadingState.value) {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = AppTheme.getSecondaryColor())
            }
        } else {
            Surface(modifier = Modifier.fillMaxWidth().padding(vertical = 10.dp), shape = RoundedCornerShape(13.dp), color = Color.White.copy(alpha = 0.95f)) {
                ProactiveStatusContent(contentState, scope, messageState)
            }
            // The explanation card is more translucent (0.7). It has no padding of its own and follows
            // the status card directly.
            Surface(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(13.dp), color = Color.White.copy(alpha = 0.7f)) {
                ExplanationContent()
            }
        }
    }
}

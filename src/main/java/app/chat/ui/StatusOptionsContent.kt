/*
 * Renders a status picker as composable content: a top-aligned column with one rounded row per
 * status pair. A click on a row hands that row's code and label to ChatActionHandler5, together
 * with the scope and the shared selectedStatus and statusState objects. The caller owns those
 * states and the scope.
 */
package app.chat.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp

internal class StatusOptionsContent(
    val selectedStatus: MutableState<Boolean>,
    val statusState: MutableState<String>,
    val scope: kotlinx.coroutines.CoroutineScope,
) : @Composable () -> Unit {
    /**
     * Each recomposition builds a new handler per row, which holds the state objects rather than
     * their current values.
     */
    @Composable
    override fun invoke() {
        // Lists a fixed set of four status choices.
        androidx.compose.foundation.layout.Column(verticalArrangement = Arrangement.Top) {
            // Each pair is the shown label and the code passed to the handler. The last label maps
            // to "offline".
            listOf(
                "在线" to "online",
                "忙碌" to "busy",
                "离开" to "away",
                "隐身" to "offline",
            ).forEach { (label, code) ->
                androidx.compose.material3.Surface(
                    modifier = androidx.compose.ui.Modifier.fillMaxWidth().padding(vertical = 2.dp)
                        .clickable(onClick = ChatActionHandler5(scope, selectedStatus, code, label, statusState, 2)),
                    shape = RoundedCornerShape(10.dp),
                ) {
                    // The text's 12 by 8 dp padding lies inside the clickable surface, so it
                    // widens the tap target. The outer 2 dp vertical padding comes before
                    // clickable, so it only spaces the rows.
                    androidx.compose.material3.Text(text = label, modifier = androidx.compose.ui.Modifier.padding(horizontal = 12.dp, vertical = 8.dp))
                }
            }
        }
    }
}

/*
 * Shows four font-scale choices, from 0.85 to 1.3, as full-width rounded clickable surfaces drawn
 * by FontScaleOptionContent; a click passes the chosen scale, its label and the three states to
 * FontScaleClickAction.
 */
package app.chat.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun FontSizeOptions(
    sizeState: MutableState<Float>, dialogOpen: MutableState<Boolean>, message: MutableState<String>) {
    Column {
        // One selectable row per font scale option
        (listOf("小" to 0.85f, "标准" to 1.0f, "大" to 1.15f, "特大" to 1.3f)).forEach { (label, scale) ->
            val shape = RoundedCornerShape(10.dp)
            // The 2.dp vertical padding on each row leaves 4.dp between adjacent options.
            val modifier = Modifier.fillMaxWidth().padding(vertical = 2.dp)
            // The remember keys are scale and label, so each row keeps one action across
            // recompositions; new state objects passed in later do not reach an existing action.
            val onClick = remember(scale, label) { FontScaleClickAction(scale, label, sizeState, dialogOpen, message) }
            Surface(modifier = modifier.clickable(onClick = onClick), shape = shape) {
                FontScaleOptionContent(label, scale)
            }
        }
    }
}

/*
 * Shows six background choices as a column of full-width rounded surfaces, each tapped option
 * writing back into caller-owned states. Presets with indices 0 to 4 set the bubble background
 * index and preview label, then close the dialog. The last option only closes the dialog and flags
 * index 5 for the caller to act on.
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
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun BubbleColorPicker(backgroundState: MutableState<Int>, previewState: MutableState<String>, dialogState: MutableState<Boolean>, selectedIndexState: MutableState<Int>) {
    Column {
        // The loop has no braces, so the Surface call is its whole body; adding a second
        // composable per option needs braces.
        for ((label, index) in listOf(
                "默认粉色" to 0,
                "纯白" to 1,
                "浅蓝" to 2,
                "浅绿" to 3,
                "浅黄" to 4,
            "从相册选择" to 5)
        )
        Surface(modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 2.dp)
            .clickable {
                // The last option picks an image from the gallery instead of a preset color
                if (index == 5) { dialogState.value = false; selectedIndexState.value = 5 }
                else { backgroundState.value = index; previewState.value = label; dialogState.value = false }
            }, shape = RoundedCornerShape(10.dp)
        ) { profileTextLabel(label) }
    }
}

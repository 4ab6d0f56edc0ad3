/*
 * Renders a clickable list of three theme options and writes the chosen one into shared state.
 * Each click stores the option id in selectedTheme, then sets the dark flag and the follow-system
 * flag to match. Callers should read these three states together.
 */
package app.chat.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun ThemeOptionsContent(
    selectedTheme: MutableState<Int>,
    isDarkTheme: MutableState<Boolean>,
    followSystemState: MutableState<Boolean>,
) {
    // Ids: 0 follows the system, 1 forces light, 2 forces dark; the order of this list is the
    // display order.
    val options = listOf("跟随系统" to 0, "浅色" to 1, "深色" to 2)
    Column {
        options.forEach { (label, id) ->
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 2.dp)
                    .clickable {
                        selectedTheme.value = id
                    // For id 0, only followSystemState changes, and isDarkTheme keeps whatever
                    // value it had.
                    when(id) {
                        1 -> { isDarkTheme.value = false; followSystemState.value = false }
                        2 -> { isDarkTheme.value = true; followSystemState.value = false }
                        else -> followSystemState.value = true
                    }
                },
                shape = RoundedCornerShape(10.dp),
            ) {
                Text(
                    label,
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 13.dp),
                    fontSize = 15.sp
                )
            }
        }
    }
}

/*
 * Renders the small bold section label used as a header item in a lazy list.
 */
package app.chat.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal object FunctionsHeaderItem {
    @Composable
    operator fun LazyItemScope.invoke() {
        Text(text = "功能", modifier = Modifier.padding(horizontal = 16.dp, vertical = 6.dp), color = ThemeColors.outlineColor, fontSize = 11.5.sp, fontWeight = FontWeight.Bold)
    }
}

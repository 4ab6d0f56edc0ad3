/*
 * Supplies a lazy-list item that only leaves a blank 24 dp of vertical space between the rows
 * around it.
 */
package app.chat.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object SpacerContent {

    @Composable
    fun LazyItemScope.Content() {
        Spacer(Modifier.height(24.dp))
    }
}

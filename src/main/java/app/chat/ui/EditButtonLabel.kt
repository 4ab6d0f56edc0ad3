/*
 * Shows the white button label text; the RowScope receiver allows calls only inside a row.
 */
package app.chat.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@Composable
fun RowScope.EditButtonLabel() {
    Text("编辑", color = Color.White)
}

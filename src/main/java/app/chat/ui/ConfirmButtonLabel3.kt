/*
 * Bold label in the secondary colour; the RowScope receiver means callers need a RowScope, such as
 * a Row's content.
 */
package app.chat.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

@Composable
private fun RowScope.ConfirmButtonLabel() {
                Text("确定", color = AppTheme.secondaryColor, fontWeight = FontWeight.Bold)
            }

/*
 * Bold install label in the secondary color, callable only inside a Row because of its RowScope
 * receiver.
 */
package app.chat.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

@Composable internal fun RowScope.InstallButtonText() = Text("直接安装",color=AppTheme.secondaryColor,fontWeight=FontWeight.Bold)

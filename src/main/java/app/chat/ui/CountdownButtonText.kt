/*
 * Builds the countdown button's label from the seconds state.
 */
package app.chat.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.font.FontWeight

/**
 * Positive counts show as seconds, e.g. 30 gives "30s"; zero or below shows the fixed label.
 */
@Composable internal fun RowScope.CountdownButtonText(secondsState: MutableState<Int>) { val text=if(getIntState(secondsState)>0) "${getIntState(secondsState)}s" else "获取"; Text(text,color=AppTheme.secondaryColor,fontWeight=FontWeight.Bold) }

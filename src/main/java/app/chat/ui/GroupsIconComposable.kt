/*
 * Draws the groups icon at a fixed 21dp in the theme's outline color.
 */
package app.chat.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Groups
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * A null contentDescription marks the icon as decorative, so accessibility services skip it.
 */
@Composable internal fun GroupsIconComposable() = Icon(imageVector=Icons.Default.Groups,contentDescription=null,modifier=Modifier.size(21.dp),tint=AppTheme.outlineColor)

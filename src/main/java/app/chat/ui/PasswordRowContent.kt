/*
 * Draws a tappable settings row: a lock icon, a column with a title over a smaller hint, and a
 * trailing chevron icon. Tapping it runs a StateSetterLambda built with 12 and the given state.
 */
package app.chat.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.content.ComposeHelpers

@Composable
fun PasswordRowContent(state: MutableState<Any>) {
    // clickable comes after padding, so the 16 dp by 14 dp padding is not part of the touch area.
    // remember has no keys, so the click lambda is built once and keeps the first state it saw.
    Row(modifier = Modifier.padding(horizontal = 16.dp, vertical = 14.dp).clickable(onClick = remember { StateSetterLambda(12, state) }), verticalAlignment = Alignment.CenterVertically) {
        Icon(Icons.Default.Lock, null, Modifier.size(22.dp), tint = AppTheme.secondaryColor)
        Spacer(Modifier.width(14.dp))
        // weight(1f) gives the text column all the width the icons and spacer leave, which pushes
        // the chevron to the end of the row.
        Column(Modifier.weight(1f)) { Text("修改密码", fontSize = 15.sp, color = AppTheme.onSurfaceColor, fontWeight = FontWeight.Medium); Text("定期更换密码更安全", fontSize = 11.sp, color = AppTheme.outlineColor, modifier = Modifier.padding(top = 2.dp)) }
        Icon(ComposeHelpers.chevronRightIcon(Icons.Default), null, Modifier.size(20.dp), tint = AppTheme.outlineColor)
    }
}

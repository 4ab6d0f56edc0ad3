/*
 * Shows a settings row for the login device list. It has a device icon, a bold title with a
 * smaller subtitle, and a trailing chevron. Only the middle text column handles taps, and the
 * handler comes from StateSetterLambda with 0 and the caller's expanded state. Neither icon reacts
 * to clicks.
 */
package app.chat.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Devices
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.content.ComposeHelpers

/**
 * The caller owns expanded. This row never reads it and only hands it to the click handler, so
 * nothing here redraws when it changes.
 */
@Composable
fun DeviceManagementHeader(expanded: MutableState<Boolean>) {
    Row(
        modifier = Modifier
            .padding(horizontal = 16.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(Icons.Default.Devices, null, Modifier.size(22.dp), tint = AppTheme.secondaryColor)
        Spacer(Modifier.width(14.dp))
        // weight(1f) gives the text column all the width left over after both icons, which pins
        // the chevron to the right edge. Putting clickable after weight makes that whole widened
        // area the tap target.
        Column(modifier = Modifier.weight(1f).clickable(onClick = StateSetterLambda(0, expanded)), verticalArrangement = Arrangement.Top) {
            Text("登录设备管理", fontSize = 15.sp, fontWeight = FontWeight.Medium, color = AppTheme.onSurfaceColor)
            Text("查看并管理已登录设备", fontSize = 11.sp, color = AppTheme.outlineColor, modifier = Modifier.padding(top = 2.dp))
        }
        // The chevron comes from ComposeHelpers.chevronRightIcon applied to the default icon set.
        // It shares the subtitle's outline tint.
        Icon(ComposeHelpers.chevronRightIcon(Icons.Default), null, Modifier.size(20.dp), tint = AppTheme.outlineColor)
    }
}

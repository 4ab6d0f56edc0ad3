/*
 * Builds the daily sign-in row on the profile screen: a gift icon, a title with a points hint, and
 * a trailing chevron. Taps go to LaunchAction, which gets the shared coroutine scope and dialog
 * state, with one kind value for the whole row and another for the text column.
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
import androidx.compose.material.icons.filled.CardGiftcard
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.content.chevronRightIcon
import kotlinx.coroutines.CoroutineScope

/** 我的页面 — 签到/打卡功能项 */
@Composable
fun ProfileSignInRow(scope: CoroutineScope, dialog: MutableState<String?>) {
    // Taps on the padding, the gift icon or the chevron reach this outer clickable and pass kind
    // 0, while taps on the text column are taken by its own inner clickable.
    Row(Modifier.padding(horizontal = 16.dp, vertical = 14.dp).clickable(onClick = LaunchAction(scope, dialog, 0)), verticalAlignment = Alignment.CenterVertically) {
        androidx.compose.material3.Icon(Icons.Default.CardGiftcard, null, Modifier.size(22.dp), tint = AppTheme.getSecondaryColor())
        Spacer(Modifier.width(14.dp))
        // weight(1f) makes the text column fill the space between the two icons, which pushes the
        // chevron to the end; its clickable passes kind 1.
        Column(Modifier.weight(1f).clickable(onClick = LaunchAction(scope, dialog, 1))) {
            Text("每日签到", color = AppTheme.getOnSurfaceColor(), fontSize = 15.sp, fontWeight = androidx.compose.ui.text.font.FontWeight.Medium)
            Text("每天签到领积分", modifier = Modifier.padding(top = 2.dp), color = AppTheme.getOutlineColor(), fontSize = 11.sp)
        }
        androidx.compose.material3.Icon(chevronRightIcon(Icons.Default), null, Modifier.size(20.dp), tint = AppTheme.getOutlineColor())
    }
}

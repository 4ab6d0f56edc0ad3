/*
 * Lays out the profile screen as a full-size LazyColumn on the theme surface color, below the
 * status bar. MineScreenItems builds its rows from the avatar, texts, flags and callbacks passed
 * in.
 */
package app.chat.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.content.AppEventAction

@Composable
fun MineScreenContent(avatarRes: Int, listState: AppEventAction, onEditProfile: Function0<Unit>, onSettings: Function0<Unit>, onLogout: Function0<Unit>, onShare: Function0<Unit>, onHelp: Function0<Unit>, onFeedback: Function0<Unit>, onAbout: Function0<Unit>, onBlock: Function0<Unit>, onDelete: Function0<Unit>, onMute: Function0<Unit>, onPin: Function0<Unit>, onRename: Function0<Unit>, title: String, subtitle: String, isOwner: Boolean, showBadge: Boolean) {
    val modifier = Modifier.fillMaxSize().background(AppTheme.surfaceColor).statusBarsPadding()
    // A 100.dp bottom inset lets the last row scroll that far above the list's bottom edge.
    val contentPadding = PaddingValues(bottom = 100.dp)
    // Every parameter is a remember key, so a change to any callback, text or flag rebuilds the
    // row builder; callers passing fresh lambdas on each recomposition rebuild it every time.
    val content: LazyListScope.() -> Unit = remember(isOwner, onEditProfile, onSettings, title, subtitle, avatarRes, onLogout, onShare, onHelp, onFeedback, onAbout, onBlock, listState, onDelete, onMute, onPin, onRename, showBadge) {
        MineScreenItems(avatarRes, listState, onEditProfile, onSettings, onLogout, onShare, onHelp, onFeedback, onAbout, onBlock, onDelete, onMute, onPin, onRename, title, subtitle, isOwner, showBadge)
    }
    LazyColumn(modifier = modifier, contentPadding = contentPadding, content = content)
}

/*
 * Captures every argument for one mineScreen call at construction and replays them when invoked as
 * a composable. All fields are private and read-only, so changing any value needs a new instance,
 * and data flows one way: constructor, then invoke, then mineScreen.
 */
package app.chat.ui

import androidx.compose.runtime.Composable
import com.jaltator.lxrj.data.SiteConfig

/**
 * The field names do not match mineScreen's parameters, so the mapping in invoke decides each
 * value's role; for example, enabled becomes isDark and title becomes username.
 */
private class ChatContentArguments(
    private val siteConfig: SiteConfig,
    private val changedFlags: Int,
    private val contentSlot: () -> Unit,
    private val headerSlot: () -> Unit,
    private val bodySlot: () -> Unit,
    private val footerSlot: () -> Unit,
    private val overlaySlot: () -> Unit,
    private val sheetSlot: () -> Unit,
    private val enabled: Boolean,
    private val visible: Boolean,
    private val trailingSlot: () -> Unit,
    private val compact: Boolean,
    private val title: String,
    private val subtitle: String,
    private val leadingSlot: () -> Unit,
    private val actionSlot: () -> Unit,
    private val iconSlot: () -> Unit,
    private val badgeSlot: () -> Unit,
    private val menuSlot: () -> Unit,
    private val confirmSlot: () -> Unit,
    private val cancelSlot: () -> Unit,
    private val dismissSlot: () -> Unit
) {
    /**
     * Reads only its own fields, so every recomposition passes mineScreen the same values this
     * instance was built with.
     */
    @Composable
    operator fun invoke() {
        // Each value is forwarded unchanged by name. A new mineScreen parameter must be added both
        // to the constructor and to this call.
        // sheetSlot has no counterpart among mineScreen's parameters and is not passed on.
        mineScreen(
            siteConfig = siteConfig,
            appCount = changedFlags,
            onSupport = contentSlot,
            onLinks = headerSlot,
            onStore = bodySlot,
            onAbout = footerSlot,
            onDownloads = overlaySlot,
            isDark = enabled,
            isRefreshing = visible,
            onRefresh = trailingSlot,
            isLoggedIn = compact,
            username = title,
            avatar = subtitle,
            onLogout = leadingSlot,
            onUnlock = actionSlot,
            onBlockedUsers = iconSlot,
            onDeleteAccount = badgeSlot,
            onPauseAccount = menuSlot,
            onRenameAccount = confirmSlot,
            onHelp = cancelSlot,
            onShare = dismissSlot
        )
    }
}

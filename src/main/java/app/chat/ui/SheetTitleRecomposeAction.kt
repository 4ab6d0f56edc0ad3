/*
 * Picks by kind what to compose: the target content inside the glass background (0) or the app
 * theme (1), and for any other kind the target string as a sheet title.
 */
package app.chat.ui

import androidx.compose.runtime.Composable

internal class SheetTitleRecomposeAction(
    val target: Any?,
    val changed: Int,
    val kind: Int,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        when (kind) {
            0 -> ThemeColors.glassBackground(target as @Composable () -> Unit)
            1 -> ThemeColors.appTheme(target as @Composable () -> Unit)
            else -> ChatUtils.sheetTitle(target as String)
        }
    }
}

/*
 * Maps type to a screen: 0 AppContent, 1 ChatRoot, 2 SkeletonGridItem, and any other value
 * SplashScreen.
 */
package app.content

import androidx.compose.runtime.Composable
import app.chat.ui.ChatRoot
import app.chat.ui.SkeletonGridItem
import app.chat.ui.SplashScreen

/**
 * Recomposes one of the screens, chosen by [type].
 */
class ComposableUpdater(
    val id: Int,
    val type: Int,
) {

    @Composable
    operator fun invoke() {
        return when (type) {
            0 -> AppContent()
            1 -> ChatRoot()
            2 -> SkeletonGridItem()
            else -> SplashScreen()
        }
    }
}

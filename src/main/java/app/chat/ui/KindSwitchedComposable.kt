package app.chat.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.chat.common.ScreenCallback

/**
 * Draws one screen chosen by kind; any kind outside 0 to 10 draws ChatScreen.
 */
private class KindSwitchedComposable(
    private val changed: Int,
    private val kind: Int,
    private val captured: () -> Unit,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, slotId: Int) {
        when (kind) {
            // Every branch sets bit 0 of changed before updateChangedFlags; the casts here and for
            // kind 5 throw if captured has another type.
            0 -> privacySettingsScreen(captured as ScreenCallback, composer, updateChangedFlags(changed or 1))
            1 -> myFavoritesScreen(captured, composer, updateChangedFlags(changed or 1))
            2 -> orderHistoryScreen(captured, composer, updateChangedFlags(changed or 1))
            3 -> favoritesScreen(captured, composer, updateChangedFlags(changed or 1))
            // Kinds 3 and 4 draw the same screen.
            4 -> favoritesScreen(captured, composer, updateChangedFlags(changed or 1))
            5 -> calendarScreen(captured as ScreenAction, composer, updateChangedFlags(changed or 1))
            6 -> LocalFavoritesScreen(captured, composer, updateChangedFlags(changed or 1))
            7 -> savedPlacesScreen(captured, composer, updateChangedFlags(changed or 1))
            8 -> lastMileHomeScreen(captured, composer, updateChangedFlags(changed or 1))
            9 -> savedContactsScreen(captured, composer, updateChangedFlags(changed or 1))
            10 -> profileHomeScreen(captured, composer, updateChangedFlags(changed or 1))
            else -> ChatScreen(captured, composer, updateChangedFlags(changed or 1))
        }
    }
}

package app.chat.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

class RecomposeWrapper(
    val callback: () -> Unit,
    val settings: () -> Unit,
    val flags1: Int,
    val flags2: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // Or-ing in 1 sets the force bit, so ProfileSheet recomposes instead of skipping.
        val updatedFlags = updateChangedFlags(flags1 or 1)
        ProfileSheet(callback, settings, composer, updatedFlags, flags2)
    }
}

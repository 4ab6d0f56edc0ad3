/*
 * Runs a tap detector whose handler does nothing, and suspends until pointer input is cancelled.
 */
package app.chat.ui

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

private suspend fun PointerInputScope.consumeTaps() =
    detectTapGestures(onTap = {})

package app.chat.ui

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * Suspends until the pointer scope is cancelled, passing every tap to NoOpTapHandler.
 */
internal suspend fun PointerInputScope.TapGestureHandler() {
    detectTapGestures(onTap = NoOpTapHandler)
}

/** A tap that does nothing: the detector only consumes taps (consumeTaps passes `{}`). */
private val NoOpTapHandler: (Offset) -> Unit = {}

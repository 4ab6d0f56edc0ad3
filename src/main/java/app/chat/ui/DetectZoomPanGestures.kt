package app.chat.ui

import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * Suspends for as long as the pointer input block is active.
 */
suspend fun PointerInputScope.detectZoomPanGestures(
    zoomState: MutableFloatState,
    rotationState: MutableFloatState,
    offsetState: MutableFloatState,
    zoomThreshold: Float,
    rotationThreshold: Float,
    panThreshold: Float
) {
    // Each gesture event goes to ZoomPanGestureHandler along with the three states and thresholds.
    detectTransformGestures(
        onGesture = ZoomPanGestureHandler(
            zoomState,
            rotationState,
            offsetState,
            zoomThreshold,
            rotationThreshold,
            panThreshold
        )
    )
}

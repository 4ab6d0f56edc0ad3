/*
 * Waits for pinch and pan gestures for as long as the pointer input runs. Every transform event
 * goes to one handler built from the scale and offset states plus the view and content sizes.
 */
package app.chat.ui

import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.input.pointer.PointerInputScope

suspend fun PointerInputScope.detectZoomPanGestures(
    scale: MutableFloatState,
    offsetX: MutableFloatState,
    offsetY: MutableFloatState,
    viewWidth: Float,
    viewHeight: Float,
    contentSize: Float
) {
    // Each gesture event goes to ZoomPanGestureHandler along with the three states and sizes.
    detectTransformGestures(
        onGesture = ZoomPanGestureHandler(
            scale,
            offsetX,
            offsetY,
            viewWidth,
            viewHeight,
            contentSize
        )
    )
}

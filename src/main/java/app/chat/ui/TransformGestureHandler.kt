package app.chat.ui

import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope

internal class TransformGestureHandler(
    private val scale: MutableState<Float>,
    private val rotation: MutableState<Float>,
    private val offset: MutableState<Offset>
) {
    /**
     * Suspends for as long as the pointer input runs. Every pan, zoom or rotate event goes to
     * rotateZoomPanGesture.
     */
    suspend fun invoke(scope: PointerInputScope) {
        scope.detectTransformGestures(
            onGesture = rotateZoomPanGesture(scale, rotation, offset, 0)
        )
    }
}

/**
 * The gesture of [TransformGestureHandler] (kind 0): zoom multiplies [scale], rotation adds to
 * [rotation] and pan moves [offset].
 */
internal fun rotateZoomPanGesture(
    scale: MutableState<Float>,
    rotation: MutableState<Float>,
    offset: MutableState<Offset>,
    kind: Int
): (Offset, Offset, Float, Float) -> Unit = { _, pan, zoom, turn ->
    scale.value *= zoom
    rotation.value += turn
    offset.value += pan
}

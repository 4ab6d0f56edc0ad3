/*
 * Applies a transform gesture to zoom and pan state. Zoom multiplies the scale and pan adds to the
 * offsets. Each offset is then clamped to half the amount by which the scaled view exceeds
 * contentSize. Centroid and rotation are ignored.
 */
package app.chat.ui

import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.geometry.Offset

class ZoomPanGestureHandler(
    private val scale: MutableFloatState,
    private val offsetX: MutableFloatState,
    private val offsetY: MutableFloatState,
    private val viewWidth: Float,
    private val viewHeight: Float,
    private val contentSize: Float
) : (Offset, Offset, Float, Float) -> Unit {
    override operator fun invoke(centroid: Offset, pan: Offset, zoom: Float, rotation: Float) {
        // Scale stays within 1..5; at scale 4, a zoom of 1.5 gives 6, which is cut to 5.
        scale.floatValue = (scale.floatValue * zoom).coerceIn(1f, 5f)
        offsetX.floatValue = offsetX.floatValue + pan.x
        offsetY.floatValue = offsetY.floatValue + pan.y
        // With a non-positive view width or height, the offsets are left unclamped.
        if (!(viewWidth <= 0f) && !(viewHeight <= 0f)) {
            val maxX = (viewWidth * scale.floatValue - contentSize) / 2f
            val maxY = (viewHeight * scale.floatValue - contentSize) / 2f
            // With viewWidth 400 at scale 1 and contentSize 300, maxX is 50, so offsetX stays
            // within -50..50; at scale 2 it is 250.
            offsetX.floatValue = if (maxX < 0f) 0f else offsetX.floatValue.coerceIn(-maxX, maxX)
            // A negative bound means the scaled view is smaller than contentSize on that axis, so
            // the offset is reset to 0.
            offsetY.floatValue = if (maxY < 0f) 0f else offsetY.floatValue.coerceIn(-maxY, maxY)
        }
    }
}

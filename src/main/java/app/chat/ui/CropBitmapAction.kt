/*
 * Crops the current bitmap to the region under a touch on a centred, panned preview and hands the
 * result to onCropped. In preview coordinates the region is a square viewWidth wide and high.
 * Container size, pan offsets and bitmap size are read from Compose state at the moment invoke
 * runs. A missing bitmap, a zero size, a crop under one pixel or any thrown exception calls
 * onFallback instead.
 */
package app.chat.ui

import android.graphics.Bitmap
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

class CropBitmapAction(
    private val viewWidth: Float,
    private val previewWidth: Float,
    private val previewHeight: Float,
    private val touchX: Float,
    private val touchY: Float,
    private val onCropped: (Bitmap) -> Unit,
    private val onFallback: () -> Unit,
    private val bitmapState: MutableState<Bitmap?>,
    private val containerWidthState: MutableIntState,
    private val panXState: MutableFloatState,
    private val containerHeightState: MutableIntState,
    private val panYState: MutableFloatState,
    private val bitmapWidthState: MutableIntState,
    private val bitmapHeightState: MutableIntState
) : () -> Unit {
    override fun invoke() {
        try {
            val bitmap = bitmapState.value
            if (bitmap != null && viewWidth > 0 && previewWidth > 0 && previewHeight > 0) {
                // This is the preview's top-left corner in container pixels. For example, a
                // container 1000 wide, a preview 800 wide and a pan of 20 give 500 - 400 + 20 =
                // 120.
                val left = (containerWidthState.intValue / 2f) - (previewWidth / 2f) + panXState.floatValue
                val top = (containerHeightState.intValue / 2f) - (previewHeight / 2f) + panYState.floatValue

                // Map the touch point and crop size from preview coordinates to bitmap pixels
                val bitmapX = ((touchX - left) / previewWidth * bitmapWidthState.intValue)
                val bitmapY = ((touchY - top) / previewHeight * bitmapHeightState.intValue)

                val cropW = (viewWidth / previewWidth * bitmapWidthState.intValue)
                val cropH = (viewWidth / previewHeight * bitmapHeightState.intValue)

                // The origin is clamped into the bitmap, then w and h are capped to what remains
                // to its right and below. Together these keep the createBitmap bounds inside the
                // source bitmap.
                val cx = bitmapX.coerceIn(0f, (bitmapWidthState.intValue - 1).toFloat())
                val cy = bitmapY.coerceIn(0f, (bitmapHeightState.intValue - 1).toFloat())
                val w = cropW.coerceAtMost((bitmapWidthState.intValue - cx).toFloat())
                val h = cropH.coerceAtMost((bitmapHeightState.intValue - cy).toFloat())

                if (w >= 1f && h >= 1f) {
                    val cropped = Bitmap.createBitmap(bitmap, cx.toInt(), cy.toInt(), w.toInt(), h.toInt())
                    onCropped(cropped)
                    return
                }
            }
            onFallback()
        } catch (_: Exception) {
            onFallback()
        }
    }
}

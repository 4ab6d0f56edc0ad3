/*
 * Copies the current values of two animatables into a graphics layer: one value scales both axes,
 * the other sets alpha. Because .value is read each time the lambda runs, the layer follows the
 * animations as they progress.
 */
package app.chat.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.graphics.GraphicsLayerScope

class GraphicsLayerLambda constructor(
    private val scaleAnimatable: Animatable<Float, AnimationVector1D>,
    private val alphaAnimatable: Animatable<Float, AnimationVector1D>,
    private val variant: Int
) : (GraphicsLayerScope) -> Unit {
    // Both variants apply the same scale and alpha to the layer.
    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        when (variant) {
            0 -> {
                // Using the same value for scaleX and scaleY keeps the aspect ratio. For example,
                // 0.5 gives half width and half height around the transform origin.
                graphicsLayer.scaleX = scaleAnimatable.value
                graphicsLayer.scaleY = scaleAnimatable.value
                graphicsLayer.alpha = alphaAnimatable.value
            }

            else -> {
                graphicsLayer.scaleX = scaleAnimatable.value
                graphicsLayer.scaleY = scaleAnimatable.value
                graphicsLayer.alpha = alphaAnimatable.value
            }
        }
    }
}

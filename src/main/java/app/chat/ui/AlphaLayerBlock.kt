/*
 * Sets a graphics layer's alpha to the animatable's current value each time the layer block runs,
 * so the layer's opacity follows the running animation.
 */
package app.chat.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.graphics.GraphicsLayerScope

class AlphaLayerBlock(
    private val alphaAnimatable: Animatable<Float, AnimationVector1D>,
    private val kind: Int
) : (GraphicsLayerScope) -> Unit {

    override fun invoke(scope: GraphicsLayerScope) {
        when (kind) {
            0 -> scope.alpha = alphaAnimatable.value
            else -> scope.alpha = alphaAnimatable.value
        }
    }
}

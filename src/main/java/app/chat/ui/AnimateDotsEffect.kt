/*
 * Starts three dot animations side by side: invoke launches one coroutine per dot in the given
 * scope and returns without waiting for them, so the dots animate concurrently.
 */
package app.chat.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class AnimateDotsEffect(private val dot1: Animatable<Float, *>, private val dot2: Animatable<Float, *>, private val dot3: Animatable<Float, *>) {
    suspend operator fun invoke(scope: CoroutineScope) {
        scope.launch { FadeInAnimation(dot1 as Animatable<Float, AnimationVector1D>) }
        scope.launch { FadeInEffect(dot2)() }
        scope.launch { delayedFadeInAnimation(dot3 as Animatable<Float, AnimationVector1D>) }
    }
}
